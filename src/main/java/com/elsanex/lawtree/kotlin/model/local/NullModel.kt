/*
 * Declares an empty class with no fields and no base class.
 */
package com.elsanex.lawtree.kotlin.model.local

class NullModel {
}
