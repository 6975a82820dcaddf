/*
 * Holds a nullable status text and a nullable integer code.
 */
package com.elsanex.lawtree.kotlin.model.local

class TempModel:BaseModel() {
    var status:String? = null
    var code:Int? = null
}
