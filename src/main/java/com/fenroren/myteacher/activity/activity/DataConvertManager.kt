/*
 * Converts between display labels and string codes for account type, sex and doctor level, and
 * holds one mutable value, currentDif, on a single shared instance. Callers reach that instance
 * through get(), which creates it on first use and is synchronized. Each map method builds a new
 * HashMap, and the account and doctor pairs give label-to-code and code-to-label lookups.
 */
package com.fenroren.myteacher.activity.activity

class DataConvertManager{
    private constructor()

    /**
     * Starts as "0" and lives on the single instance, so every caller of get() reads and writes
     * the same value.
     */
    var currentDif = "0"

    companion object{
        private var instance: DataConvertManager? = null

        private fun setInstance(instance: DataConvertManager) {
            Companion.instance = instance
        }

        private fun getInstance(): DataConvertManager? {
            if (instance == null) {
                // This null check is not synchronized itself, so only calls made through get() are
                // serialized.
                instance = DataConvertManager()
            }
            return instance
        }

        @Synchronized
        fun get(): DataConvertManager {
            // The !! cannot throw, because getInstance assigns the instance before returning it.
            return getInstance()!!
        }
    }

    fun getAccountMap() : HashMap<String,String>{
        var nameBeanMap: HashMap<String, String>? = null
        // The local is null just above, so this branch always runs and each call returns a fresh
        // map that callers may change without affecting later calls.
        if (nameBeanMap == null || nameBeanMap.size == 0) {
            nameBeanMap = HashMap()
            nameBeanMap["专业账户"] =  "1"
            nameBeanMap["普通账户"] =  "0"
        }
        return nameBeanMap
    }

    /**
     * Inverse of getAccountMap. Keys are the codes as strings such as "1", not Int values.
     */
    fun getAccountMapWithIntKey() : HashMap<String,String>{
        var nameBeanMap: HashMap<String, String>? = null
        if (nameBeanMap == null || nameBeanMap.size == 0) {
            nameBeanMap = HashMap()
            nameBeanMap["1"] =  "专业账户"
            nameBeanMap["0"] =  "普通账户"

        }
        return nameBeanMap
    }
    fun getSexMap() : HashMap<String,String>{
        var nameBeanMap: HashMap<String, String>? = null
        if (nameBeanMap == null || nameBeanMap.size == 0) {
            nameBeanMap = HashMap()
            // Three labels map to the codes "2", "1" and "0", and unlike the account and doctor
            // maps there is no inverse method.
            nameBeanMap["女"] =  "2"
            nameBeanMap["男"] =  "1"
            nameBeanMap["保密"] =  "0"
        }
        return nameBeanMap
    }

    fun getDoctorMap() : HashMap<String,String> {
        var nameBeanMap: HashMap<String, String>? = null
        if (nameBeanMap == null || nameBeanMap.size == 0) {
            nameBeanMap = HashMap()
            nameBeanMap["高级医师"] =  "1"
            nameBeanMap["初级医师"] =  "0"
        }
        return nameBeanMap
    }

    /**
     * Inverse of getDoctorMap, keyed by the code strings, so "1" returns the label that
     * getDoctorMap maps to "1".
     */
    fun getDoctorMapWithIntKey() : HashMap<String,String> {
        var nameBeanMap: HashMap<String, String>? = null
        if (nameBeanMap == null || nameBeanMap.size == 0) {
            nameBeanMap = HashMap()
            nameBeanMap["1"] =  "高级医师"
            nameBeanMap["0"] =  "初级医师"
        }
        return nameBeanMap
    }
}
