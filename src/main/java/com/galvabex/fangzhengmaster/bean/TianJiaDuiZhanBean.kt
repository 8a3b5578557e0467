package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/addTest: the new battle's id. */
class TianJiaDuiZhanBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean { var test_id: String = "" }
}
