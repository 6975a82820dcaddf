/*
 * Holds login result fields userId, yunxinToken and a nullable Int isAdmin.
 */
package com.elsanex.lawtree.kotlin.model.api

class LoginModel: BaseApiModel() {
    var userId: String? = null
    var yunxinToken: String? = null
    var isAdmin: Int? = null
}
