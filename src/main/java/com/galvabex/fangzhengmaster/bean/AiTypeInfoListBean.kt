package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Index/getTypeInfo1: symptom groups of a category or search. */
class AiTypeInfoListBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var type_name: String = ""
        // Callers use both .data_arr and getData_arr(); fastjson fills the public field.
        @JvmField var data_arr: List<String> = ArrayList()
        fun getData_arr(): List<String> = data_arr
    }
}
