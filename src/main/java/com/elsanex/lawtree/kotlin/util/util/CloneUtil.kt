/*
 * Deep-copies an object by serializing it into an in-memory byte array and reading it back. Every
 * non-transient field it reaches must therefore be serializable too.
 */
package com.elsanex.lawtree.kotlin.util.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 深拷贝：经序列化复制一个对象
 */
object CloneUtil {
    @JvmStatic
    fun clone(obj: Serializable): Serializable {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() as Serializable }
    }
}
