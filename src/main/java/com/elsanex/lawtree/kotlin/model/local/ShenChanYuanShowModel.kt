/*
 * Event payload that carries a task index and a list of rows; list stays null until set.
 */
package com.elsanex.lawtree.kotlin.model.local

/**
 * 生产员维护页回传的显示数据：第 position 个任务的生产员行
 */
class ShenChanYuanShowModel : BaseModel() {
    var position = 0
    var list: ArrayList<ShenChanYuanModel>? = null
}
