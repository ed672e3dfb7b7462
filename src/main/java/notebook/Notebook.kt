package notebook

/** A note: its text, its picture (a mipmap id, 0 for none) and when it was saved (NotebookStore.currentDateTime). */
class Notebook(val id: Long, val content: String, val image: Int, val date: IntArray)
