package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** My/getUserRed: whether a battle invitation is waiting. */
class RedPointBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean { var is_red: String = "" }
}
