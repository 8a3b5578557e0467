/*
 * A response whose data is a flat list of category name strings.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Index/getTypeList1: symptom category names. */
class AiTypeListBean : BaseBean() {
    var data: List<String> = ArrayList()
}
