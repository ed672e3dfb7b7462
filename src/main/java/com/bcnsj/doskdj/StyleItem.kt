package com.bcnsj.doskdj

/** A style of the style dialog: its id (0..7) and its swatch. */
class StyleItem(val id: Int, val image: Int)
