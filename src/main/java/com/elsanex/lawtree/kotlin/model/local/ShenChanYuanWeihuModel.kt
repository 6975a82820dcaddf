/*
 * Event payload that carries a task index and a list of save records; list stays null until set.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 生产员维护页回传的保存数据：第 position 个任务的派工记录
 */
class ShenChanYuanWeihuModel : BaseModel() {
    var position = 0
    var list: ArrayList<ShenChanYuanSaveModel>? = null
}
