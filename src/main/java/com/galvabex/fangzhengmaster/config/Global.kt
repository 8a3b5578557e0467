/*
 * Holds compile-time constants: the server base addresses, the keys under which the user record is
 * saved, and page URLs built by appending paths to IURL.
 */
package com.galvabex.fangzhengmaster.config

const val appIDWX = ""
const val BASEURL = "http://203.0.113.10/fangzheng/"
const val IURL = "http://203.0.113.10/fangzheng/"
const val BINGZHENGKEY= "BINGZHENGKEY"
const val FUZHENGKEY= "FUZHENGKEY"

const val USERENTITY = "FANGZHENGUSERENTITY"
const val USERENTITYINFO = "FANGZHENGUSERENTITYINFO"

const val NEWSURL = "${IURL}index.php?s=/Home/Index/getNewInfo/new_id/" // 资讯

const val MEDICALURL = "${IURL}index.php?s=/Home/Medical/getMedicalInfo/" // 诊疗


const val APPKEY = ""
