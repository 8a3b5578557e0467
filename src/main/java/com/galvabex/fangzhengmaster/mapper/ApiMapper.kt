/*
 * Wraps each backend operation the app uses in one function that builds an HTTP POST form request
 * with OkGo and hands the response body, as a String, to the caller's Callback. Every function
 * follows the same path: post to a fixed address on one host, whose query parameter s names the
 * Home controller and action, add each argument as a form field under a matching name, then call
 * execute. That sends the request asynchronously and returns at once, so results arrive only
 * through the callback. The object holds no state of its own and checks no argument, so calls may
 * be made in any order, and empty strings go out as empty fields.
 */
package com.galvabex.fangzhengmaster.mapper

import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

/**
 * Kotlin object, so there is a single instance; callers write ApiMapper.login(...) and the like,
 * with no setup call needed first.
 */
object ApiMapper {
    //注册
    fun register(user_tel: String, code: String,
                 user_pwd: String, user_pwd1: String,
                 sex: String, account_type: String, doctor_grade: String, callback: Callback<String>) {
        // All seven arguments are sent as they are, including both user_pwd and user_pwd1. Nothing
        // here compares the two passwords or checks the phone number's format, so any such error
        // can only come back in the response handed to the callback.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Login/Register")     // 请求方式和请求url
                .params("user_tel", user_tel)
                .params("code", code)
                .params("user_pwd", user_pwd)
                .params("user_pwd1", user_pwd1)
                .params("sex", sex)
                .params("account_type", account_type)
                .params("doctor_grade", doctor_grade)
                .execute(callback)
    }

    //发送验证码
    fun sendCode(user_tel: String, callback: Callback<String>) {
        // Only user_tel is posted. Because execute returns before the request finishes, anything
        // the caller wants to do after the send, such as a countdown, must start from the
        // callback.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Login/sendCode")     // 请求方式和请求url
                .params("user_tel", user_tel)
                .execute(callback)
    }

    /**
     * Phone number and password go out as plain form fields; the response string is not parsed
     * here and is left whole for the callback.
     */
    fun login(user_tel: String, user_pwd: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Login/Login")     // 请求方式和请求url
                .params("user_tel", user_tel)
                .params("user_pwd", user_pwd)
                .execute(callback)
    }

    /**
     * One of the calls sent without user_token. Page is a String, so a caller holding an Int must
     * convert it; page 2 goes out as the field page=2.
     */
    fun getNewList(page: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Index/getNewList")     // 请求方式和请求url
                .params("page", page)
                .execute(callback)
    }

    /**
     * Sends only the token; what comes back is left to the callback to interpret.
     */
    fun getUserRed(user_token: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/My/getUserRed")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }

    /*
    *
意见反馈
接口名称：addAsk
接口地址：/fangzheng/index.php?s=/Home/My/addAsk
请求方式：post
请求参数：
user_token  TOKEN值
ask_type  问题类型
ask_content  问题内容
* */
    fun addAsk(user_token: String, ask_type: String,ask_content: String,  callback: Callback<String>) {
        // ask_type and ask_content are forwarded unchanged; no mapping of type values or length
        // check happens before the post.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/My/addAsk")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("ask_type", ask_type)
                .params("ask_content", ask_content)
                .execute(callback)
    }

    //获取个人信息
    fun getMyInfo(user_token: String, callback: Callback<String>) {
        // Same request shape as getUserRed, a single token field, but posted to the My
        // controller's getMyInfo action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/My/getMyInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }

    fun getUserInfo(user_token: String, user_id:String, callback: Callback<String>) {
        // Posts to the same getMyInfo action as getMyInfo above and differs only by the extra
        // user_id field. Any difference in the result depends on how the server treats user_id.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/My/getMyInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("user_id", user_id)
                .execute(callback)
    }

    //获取考试记录
    fun getTestingInfo(user_token: String, test_ing_id:String, callback: Callback<String>) {
        // test_ing_id selects one exam record; it is sent as a String alongside the token.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getTestingInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("test_ing_id", test_ing_id)
                .execute(callback)
    }

    /**
     * Each call sends all nine profile fields together, in the order written, and none is left
     * out. An empty argument is sent as an empty field rather than omitted.
     */
    fun updateInfo(user_token: String, user_name:String, user_age:String, user_height:String, user_weight:String, sex:String, work:String, doctor_grade:String, medical_history:String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/My/updateInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("user_name", user_name)
                .params("user_age", user_age)
                .params("user_height", user_height)
                .params("user_weight", user_weight)
                .params("sex", sex)
                .params("work", work)
                .params("doctor_grade", doctor_grade)
                .params("medical_history", medical_history)
                .execute(callback)
    }

    //获取考试分类
    fun getGameList(user_token: String, callback: Callback<String>) {
        // Token-only request to the Test controller's getGameList action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getGameList")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }

    fun getWeekList(user_token: String, page:String, callback: Callback<String>) {
        // Paged list; page is sent as text, so page 1 becomes page=1.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getWeekList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }

    fun getSelect(user_token: String, callback: Callback<String>) {
        // Token-only request to the Medical controller's getSelect action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getSelect")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }


    fun getMedicalList(user_token: String, select_txt: String, page: String, callback: Callback<String>) {
        // Kotlin picks this overload when only token, select_txt, page and callback are given. It
        // always adds phone_type with the fixed value 1, the same value getFangInfo's comment
        // documents, and the caller cannot change it.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getMedicalList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("select_txt", select_txt)
                .params("page", page)
                .params("phone_type", "1")
                .execute(callback)
    }


    /**
     * Same action as the shorter overload, plus keyword1 to keyword8. All eight keyword fields are
     * sent on every call, even when empty. Kotlin chooses this overload when eleven strings and
     * the callback are passed.
     */
    fun getMedicalList(user_token: String, select_txt: String, page: String,keyword1: String, keyword2: String, keyword3: String,keyword4: String, keyword5: String, keyword6: String,keyword7: String, keyword8: String, callback: Callback<String>) {
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getMedicalList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("select_txt", select_txt)
                .params("page", page)
                .params("keyword1", keyword1)
                .params("keyword2", keyword2)
                .params("keyword3", keyword3)
                .params("keyword4", keyword4)
                .params("keyword5", keyword5)
                .params("keyword6", keyword6)
                .params("keyword7", keyword7)
                .params("keyword8", keyword8)
                .params("phone_type", "1")
                .execute(callback)
    }
    /*
    *
    * 接口名称：delHistory
接口地址：/fangzheng/index.php?s=/Home/Medical/delHistory
请求方式：post
请求参数：
user_token  TOKEN值
    * */
    fun delHistory(user_token: String, callback: Callback<String>) {
        // This overload sends no select_txt field at all, while the overload below adds one. Which
        // records the server removes in each case is decided by the server, not here.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/delHistory")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }

    /*
    *
    * 接口名称：delHistory
接口地址：/fangzheng/index.php?s=/Home/Medical/delHistory
请求方式：post
请求参数：
user_token  TOKEN值
select_txt  检索词
    * */
    fun delHistory(user_token: String, select_txt: String, callback: Callback<String>) {
        // Same delHistory action as above, with select_txt added as a form field.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/delHistory")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("select_txt", select_txt)
                .execute(callback)
    }


    fun findPwd(user_tel: String, code: String, user_pwd: String, callback: Callback<String>) {
        // Takes the phone number, code and new password and posts them under the same field names
        // that register uses for them.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Login/FindPwd")     // 请求方式和请求url
                .params("user_tel", user_tel)
                .params("code", code)
                .params("user_pwd", user_pwd)
                .execute(callback)
    }

    fun addTest(user_token: String, user_id: String, difficult: String, callback: Callback<String>) {
        // difficult is passed as a String, so any numeric level must be converted by the caller
        // before the call.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/addTest")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("user_id", user_id)
                .params("difficult", difficult)
                .execute(callback)
    }

    fun getTestInfo(user_token: String, test_id: String, callback: Callback<String>) {
        // test_id is forwarded as given, next to the token.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getTestInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("test_id", test_id)
                .execute(callback)
    }

    fun addTestIng(user_token: String, test_id: String, exam_sum: String, answer: String, callback: Callback<String>) {
        // exam_sum and answer are posted as already-built strings. Any joining or encoding of
        // several answers into one string has to be done by the caller.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/addTestIng")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("test_id", test_id)
                .params("exam_sum", exam_sum)
                .params("answer", answer)
                .execute(callback)
    }

    fun getFriendList(user_token: String, page: String, key_word: String, callback: Callback<String>) {
        // Built the same way as the calls above, though without the inline comment; key_word and
        // page are both sent even when key_word is empty.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Friend/getFriendList")
                .params("user_token", user_token)
                .params("page", page)
                .params("key_word", key_word)
                .execute(callback)
    }

    fun addFriend(user_token: String, friend_user_id:String, callback: Callback<String>) {
        // friend_user_id names the user to add; nothing here checks that it differs from the
        // caller's own id.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Friend/addFriend")
                .params("user_token", user_token)
                .params("friend_user_id", friend_user_id)
                .execute(callback)
    }

    fun selectFriend(user_token: String, page: String, key_word: String, callback: Callback<String>) {
        // Sends the same three fields as getFriendList but to the selectFriend action of the
        // Friend controller.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Friend/selectFriend")
                .params("user_token", user_token)
                .params("page", page)
                .params("key_word", key_word)
                .execute(callback)
    }


    fun getTestingList(user_token: String, page:String,  callback: Callback<String>) {
        // Paged exam-record list for the token's user.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getTestingList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }

    fun getUnderInfo(user_token: String, page:String,  callback: Callback<String>) {
        // Same token and page fields as getTestingList, posted to the getUnderInfo action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getUnderInfo")
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }

    fun getDoctorTestingList(user_token: String, page: String, callback: Callback<String>) {
        // Same fields again, posted to getDoctorTestingList; only the action differs.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getDoctorTestingList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }



    fun getTopInfo(user_token: String, callback: Callback<String>) {
        // Token-only request to the Test controller's getTopInfo action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getTopInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }

    fun getMyStudy(user_token: String, page: String, callback: Callback<String>) {
        // Paged list from the Medical controller's getMyStudy action.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getMyStudy")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }

    fun getUserExamList(user_token: String, callback: Callback<String>) {
        // This overload sends only the token. The three-argument overload below posts to the same
        // getUserExamList action with test_ing_id and test_id added.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getUserExamList")     // 请求方式和请求url
                .params("user_token", user_token)
                .execute(callback)
    }
    /*
    *
考试查看
接口名称：getUserExamList
接口地址：/fangzheng/index.php?s=/Home/Test/getUserExamList
请求方式：post
请求参数：
user_token  TOKEN值
test_ing_id  考试记录ID
test_id  考试分类ID
    * */

    fun getUserExamList(user_token: String, test_ing_id: String, test_id: String, callback: Callback<String>) {
        // Adds test_ing_id and test_id to the same action used by the one-argument overload above.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Test/getUserExamList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("test_ing_id", test_ing_id)
                .params("test_id", test_id)
                .execute(callback)
    }


    //获取方剂信息
    fun getMedicalInfo(user_token: String, medical_id: String, callback: Callback<String>) {
        // medical_id selects the formula; no phone_type is sent here, unlike getFangInfo and
        // getZhongYaoInfo.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getMedicalInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_id", medical_id)
                .execute(callback)
    }

/*
*
* 方名查看
接口名称：getFangInfo
接口地址：/fangzheng/index.php?s=/Home/Data/getFangInfo
请求方式：post
请求参数：
user_token	TOKEN值
mingfang_id  方名ID
phone_type   手机类型   1安卓   2苹果
*/
    //方名信息
    fun getFangInfo(user_token: String, mingfang_id: String, callback: Callback<String>) {
        // phone_type is fixed to 1 inside the call rather than taken as an argument, so every
        // request from this function carries the same value.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/getFangInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("mingfang_id", mingfang_id)
                .params("phone_type", "1")
                .execute(callback)
    }


    //中药信息
    fun getZhongYaoInfo(user_token: String, zhongyao_id: String, callback: Callback<String>) {
        // Posts to the Medical controller, not to Data as getFangInfo does, and also sends the
        // fixed phone_type value 1.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getZhongYaoInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("zhongyao_id", zhongyao_id)
                .params("phone_type", "1")
                .execute(callback)
    }
    //科别
    fun getTypeList1(sex: String, callback: Callback<String>) {
        // Sent without user_token; sex is the only field.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Index/getTypeList1")     // 请求方式和请求url
                .params("sex", sex)
                .execute(callback)
    }

    fun getTypeInfo1(type_name: String, keyword: String, callback: Callback<String>) {
        // Token-free as well. type_name and keyword are both sent even if keyword is empty.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Index/getTypeInfo1")     // 请求方式和请求url
                .params("type_name", type_name)
                .params("keyword", keyword)
                .execute(callback)
    }

    fun getHistoryList(keyword: String, page: String, callback: Callback<String>) {
        // Token-free paged search; keyword and page go out as given.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/History/getHistoryList")     // 请求方式和请求url
                .params("keyword", keyword)
                .params("page", page)
                .execute(callback)
    }
    /*
    *
开方生成方案
接口名称：index
接口地址：/fangzheng/index.php?s=/Home/Data/index
请求方式：post
请求参数：
user_token	TOKEN值
data  开方数据
is_my 是否自己
name  开方人名字
age 开方人年龄
height  开方人身高
weight  开方人体重
sex 开方人性别
job 开方人职业
kaifang_id  开方ID
*/
    //开方数据
    fun startIndex(user_token: String, dataBean: AiKaiFangInfoBean, callback: Callback<String>) {
        // Unpacks the bean into sixteen form fields plus the token, seventeen in all. Besides
        // those listed in the comment above, it also sends blood_sugar, both blood pressure
        // bounds, history, tel, other_data and bingzheng_names. The bean's properties are read
        // once at this point, so the caller must fill them before calling.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/index")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("data", dataBean.data)
                .params("is_my", dataBean.is_my)
                .params("name", dataBean.name)
                .params("age", dataBean.age)
                .params("height", dataBean.height)
                .params("weight", dataBean.weight)
                .params("sex", dataBean.sex)
                .params("job", dataBean.job)
                .params("blood_sugar", dataBean.blood_sugar)
                .params("blood_pressure_min", dataBean.blood_pressure_min)
                .params("blood_pressure_max", dataBean.blood_pressure_max)
                .params("history", dataBean.history)
                .params("tel", dataBean.tel)
                .params("other_data", dataBean.other_data)
                .params("bingzheng_names", dataBean.bingzheng_names)
                .params("kaifang_id", dataBean.kaifang_id)
                .execute(callback)
    }

    fun getFangList(user_token: String, page: String, callback: Callback<String>) {
        // Paged list from the Data controller, keyed by the token.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/getFangList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("page", page)
                .execute(callback)
    }


    fun delData(user_token: String, kaifang_id: String, callback: Callback<String>) {
        // kaifang_id names the record to delete; it is posted together with the token.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/delData")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("kaifang_id", kaifang_id)
                .execute(callback)
    }


    fun getFangOneList(user_token: String, kaifang_id: String, callback: Callback<String>) {
        // Same two fields as delData but posted to getFangOneList, so the same kaifang_id can be
        // used to fetch one record.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/getFangOneList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("kaifang_id", kaifang_id)
                .execute(callback)
    }

    fun tuiJian(user_token: String, kaifang_id: String,id:String, callback: Callback<String>) {
        // The path uses TuiJian with a capital T, while the Kotlin function is tuiJian. Both
        // kaifang_id and id are sent, and the caller must supply both.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Data/TuiJian")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("kaifang_id", kaifang_id)
                .params("id", id)
                .execute(callback)
    }

    /*

    *
将药方提交到方表中
接口名称：addMedical
接口地址：/fangzheng/index.php?s=/Home/Medical/addMedical
请求方式：post
请求参数：
user_token	TOKEN值
medical_title  方剂TITLE
medical_name  方剂名称
medical_content  方剂内容
medical_author  出处
medical_from  来源
is_up 是否提交
* */
    fun addMedical(user_token: String,
                   medical_title: String,
                   medical_name: String,
                   medical_content: String,
                   medical_author: String,
                   medical_from: String,
                    is_up:String,
                    callback: Callback<String>) {
        // Sends six medical fields plus the token. is_up is a String carried through untouched.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/addMedical")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_title", medical_title)
                .params("medical_name", medical_name)
                .params("medical_content", medical_content)
                .params("medical_author", medical_author)
                .params("medical_from", medical_from)
                .params("is_up", is_up)
                .execute(callback)
    }

    /*
    *
* 我的方剂
接口名称：getMyMedicalList
接口地址/fangzheng/index.php?s=/Home/Medical/getMyMedicalList
请求方式：post
请求参数：
user_token	TOKEN值
is_up   是否提交
* */
    fun getMyMedicalList(user_token: String, is_up: String, callback: Callback<String>) {
        // is_up is forwarded as the filter value for this list request.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getMyMedicalList")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("is_up", is_up)
                .execute(callback)
    }

    /*

删除方剂
接口名称：delMedical
接口地址：/fangzheng/index.php?s=/Home/Medical/delMedical
请求方式：post
请求参数：
user_token	TOKEN值
medical_id   方剂ID
    * */
    fun delMedical(user_token: String, medical_id: String, callback: Callback<String>) {
        // Posts the token and the medical_id of the formula to delete.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/delMedical")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_id", medical_id)
                .execute(callback)
    }
    /*
接口名称：upMedical
接口地址：/fangzheng/index.php?s=/Home/Medical/upMedical
请求方式：post
请求参数：
user_token	TOKEN值
medical_id   方剂ID
is_up   是否提交
*
* */
    fun upMedical(user_token: String, medical_id: String,is_up:String, callback: Callback<String>) {
        // Sends the same medical_id together with a new is_up value.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/upMedical")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_id", medical_id)
                .params("is_up", is_up)
                .execute(callback)
    }
    /*
*
编辑生成的方剂
接口名称：getEditMedicalInfo
接口地址：/fangzheng/index.php?s=/Home/Medical/getEditMedicalInfo
请求方式：post
请求参数：
user_token	TOKEN值
medical_id   方剂ID
*/
    fun getEditMedicalInfo(user_token: String, medical_id: String, callback: Callback<String>) {
        // Fetches one formula by medical_id; the editMedical call below sends the edited fields
        // back.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/getEditMedicalInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_id", medical_id)
                .execute(callback)
    }


    fun editMedical(user_token: String, medical_id: String, medical_title: String,  medical_name: String,  medical_content: String,  medical_author: String,  medical_from: String,  is_up: String,  callback: Callback<String>) {
        // Same fields as addMedical plus medical_id, posted to editMedical instead of addMedical.
        // All seven content fields are always sent.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/Medical/editMedical")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("medical_id", medical_id)
                .params("medical_title", medical_title)
                .params("medical_name", medical_name)
                .params("medical_content", medical_content)
                .params("medical_author", medical_author)
                .params("medical_from", medical_from)
                .params("is_up", is_up)
                .execute(callback)
    }

    /**
     * Posts to the NewData controller, not Data, and adds the fixed phone_type value 1.
     */
    fun upFangInfo(user_token: String,
                        kaifang_id: String,
                        mingfang_id: String,
                        chufang: String,
                        callback: Callback<String>) {
        // chufang is sent as a single string field, so any structure inside it is built by the
        // caller.
        OkGo.post<String>("http://203.0.113.1/fangzheng/index.php?s=/Home/NewData/upFangInfo")     // 请求方式和请求url
                .params("user_token", user_token)
                .params("kaifang_id", kaifang_id)
                .params("mingfang_id", mingfang_id)
                .params("chufang", chufang)
                .params("phone_type", "1")
                .execute(callback)
    }
}
