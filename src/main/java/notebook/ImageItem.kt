package notebook

/** A picture a note can carry: id is the picture's resource. */
class ImageItem(val id: Int) {
    val imageRes: Int
        get() = id
}
