/*
 * Shared open base type that makes every subclass java.io.Serializable.
 */
package com.elsanex.lawtree.kotlin.model.local

import java.io.Serializable

open class BaseModel: Serializable
