package com.galvabex.fangzhengmaster.base

import java.io.Serializable

/** Server response envelope: code "1" = success, msg = the server's message. */
open class BaseBean : Serializable {
    var code: String = ""
    var msg: String = ""
}
