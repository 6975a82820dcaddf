/*
 * Holds a task id and a close remark, both nullable and initially null.
 */
package com.elsanex.lawtree.kotlin.model.local

class GongXuCloseModel : BaseModel(){
    var closeRemark:String?=null
    var taskId:String?=null
}
