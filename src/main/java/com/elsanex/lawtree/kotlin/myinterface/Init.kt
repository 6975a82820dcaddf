/*
 * Contract for two setup steps, loading and event wiring, that implementers supply.
 */
package com.elsanex.lawtree.kotlin.myinterface

interface Init {
    fun initLoad()
    fun initEvent()
}
