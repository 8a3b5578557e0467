/*
 * A response with two nested objects: the user's own profile and grades, and the counts under ai,
 * friend and study. All values are held as strings.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getGameList: own game profile and player counts. */
class CFragmentTwoBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var user_info: UserInfoBean = UserInfoBean()
        var game_info: GameInfoBean = GameInfoBean()
    }

    class UserInfoBean {
        var avatar: String = ""; var user_name: String = ""; var now_grade: String = ""
        var game_grade: String = ""
    }

    class GameInfoBean { var ai: String = ""; var friend: String = ""; var study: String = "" }
}
