/*
 * At construction, reads actualNum of the first row of a new InLibraryModel, or null if data or
 * rows is null.
 */
package com.elsanex.lawtree.kotlin.model

import com.elsanex.lawtree.kotlin.model.api.InLibraryModel

class Test
{
    var t:String? = null

    init
    {
        t = InLibraryModel().data?.rows?.get(0)?.actualNum
    }
}
