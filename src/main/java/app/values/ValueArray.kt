/*
 * Holds its constructor arguments in an array that Java code reads as a public field.
 */
package app.values

class ValueArray(vararg values: Any){

    /**
     * No getter is generated, so Java code reads items directly; its element type is Any.
     */
    @JvmField
    val items = values

}
