/*
 * Holds three nullable strings, uuid, taskid and pgsum, all null at first.
 */
package com.elsanex.lawtree.kotlin.model.local

class ShenChanYuanSaveModel: BaseModel() {
    var uuid: String? = null
    var taskid: String? = null
    var pgsum: String? = null
}
