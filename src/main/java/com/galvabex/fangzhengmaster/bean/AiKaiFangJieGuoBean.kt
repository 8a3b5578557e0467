/*
 * Parsed prescription result. DataBean and KaifangResultBean implement Serializable, so the
 * DataBean can be put into an Intent as an extra.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean
import java.io.Serializable

/** Data/index: the AI prescription result, passed on as the "data" extra. */
class AiKaiFangJieGuoBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean : Serializable {
        var kaifang_id: String = ""
        var kaifang_result: List<KaifangResultBean> = ArrayList()

        class KaifangResultBean : Serializable {
            var id: String = ""; var name: String = ""; var sum: String = ""; var info: String = ""
            var mingfang_id: String = ""
        }
    }
}
