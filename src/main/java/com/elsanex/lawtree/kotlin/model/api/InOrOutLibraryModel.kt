/*
 * Holds isComfirm and memo strings plus state, finish and position Ints starting at 0.
 */
package com.elsanex.lawtree.kotlin.model.api

class InOrOutLibraryModel : BaseApiModel() {

    var isComfirm: String? = null
    var memo: String? = null
    var state: Int = 0
    var finish: Int = 0
    var position: Int = 0
}
