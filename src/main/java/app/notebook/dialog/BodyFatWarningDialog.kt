package app.notebook.dialog

import android.content.Context
import common.dialog.core.ConfirmDialog

/** Tells the user that waist and weight give a negative body fat mass. */
class BodyFatWarningDialog(context: Context) : ConfirmDialog(context, "", "腰围与体重不匹配，计算出的体脂为负数，请检查输入")
