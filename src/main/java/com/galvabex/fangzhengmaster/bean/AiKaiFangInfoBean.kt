package com.galvabex.fangzhengmaster.bean

import java.io.Serializable

/** Patient data for an AI prescription (Data/index params); built by the app, passed as an extra. */
class AiKaiFangInfoBean : Serializable {
    var data: String = ""; var is_my: String = ""; var name: String = ""; var age: String = ""
    var height: String = ""; var weight: String = ""; var sex: String = ""; var job: String = ""
    var blood_sugar: String = ""; var blood_pressure_min: String = ""; var blood_pressure_max: String = ""
    var history: String = ""; var tel: String = ""; var other_data: String = ""
    var bingzheng_names: String = ""; var kaifang_id: String = ""
}
