package com.com.seldavex.wiasud.history

import com.com.seldavex.wiasud.shdjz.SimplePageActivity

class BmiActivity : SimplePageActivity("BMI计算")

class WishActivity : SimplePageActivity("心愿")

class DustbinActivity : SimplePageActivity("垃圾分类")
