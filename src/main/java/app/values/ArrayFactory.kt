/*
 * Provides a top-level factory, callable from Java as ArrayFactory.create(), that returns a
 * ValueArray holding no values.
 */
@file:JvmName("ArrayFactory")

package app.values

fun create() = ValueArray()
