/*
 * Carries one status object typed as WuliaoListModel.DataModel instead of its own class.
 */
package com.elsanex.lawtree.kotlin.model.api

class SaveWuliaoModel :BaseApiModel(){

    var status: WuliaoListModel.DataModel? = null

}
