/*
 * Maps each support region to a country code string and the resource id of its localized support
 * phone number. Callers read countryCode and supportNumberResId from an entry; the resource id is
 * resolved to text elsewhere. The codes follow the upper-case two-letter form of ISO 3166 country
 * codes, with EU as a regional entry. Entries are kept in alphabetical order by constant name.
 */
package app.device.firmware

import com.jalsalix.adapt.R

/**
 * countryCode is a plain upper-case string, so code compared with it must use the same case.
 */
enum class SupportCountry(val countryCode: String, val supportNumberResId: Int) {
    AUSTRALIA("AU", R.string.contact_support_australia_number),
    AUSTRIA("AT", R.string.contact_support_austria_number),
    BELGIUM("BE", R.string.contact_support_belgium_number),
    CANADA("CA", R.string.contact_support_canada_number),
    CHINA("CN", R.string.contact_support_china_simple_number),
    CZECHREPUBLIC("CZ", R.string.contact_support_czech_republic_number),
    DENMARK("DK", R.string.contact_support_denmark_number),
    EGYPT("EG", R.string.contact_support_egypt_number),
    /**
     * Not a country code: a regional entry with its own support number.
     */
    EU("EU", R.string.contact_support_eu_number),
    FINLAND("FI", R.string.contact_support_finland_number),
    FRANCE("FR", R.string.contact_support_france_number),
    GERMANY("DE", R.string.contact_support_germany_number),
    GREATBRITAIN("GB", R.string.contact_support_great_britain_number),
    HONG_KONG("HK", R.string.contact_support_hong_kong_number),
    HUNGARY("HU", R.string.contact_support_hungary_number),
    INDIA("IN", R.string.contact_support_india_number),
    INDONESIA("ID", R.string.contact_support_indonesia_number),
    IRELAND("IE", R.string.contact_support_ireland_number),
    ISRAEL("IL", R.string.contact_support_israel_number),
    ITALY("IT", R.string.contact_support_italy_number),
    JAPAN("JP", R.string.contact_support_japan_number),
    KOREA("KR", R.string.contact_support_korea_number),
    KSA("SA", R.string.contact_support_ksa_number),
    LUXEMBOURG("LU", R.string.contact_support_luxembourg_number),
    MALAYSIA("MY", R.string.contact_support_malaysia_number),
    MEXICO("MX", R.string.contact_support_mexico_number),
    MOROCCO("MA", R.string.contact_support_morocco_number),
    NETHERLANDS("NL", R.string.contact_support_netherlands_number),
    NEWZEALAND("NZ", R.string.contact_support_new_zealand_number),
    NORMWAY("NO", R.string.contact_support_norway_number),
    POLAND("PL", R.string.contact_support_poland_number),
    PORTUGAL("PT", R.string.contact_support_portugal_number),
    RUSSIA("RU", R.string.contact_support_russia_number),
    SINGAPORE("SG", R.string.contact_support_singapore_number),
    SLOVENIA("SI", R.string.contact_support_slovenia_number),
    SOUTHAFRICA("ZA", R.string.contact_support_south_africa_number),
    SPAIN("ES", R.string.contact_support_spain_number),
    SWEDEN("SE", R.string.contact_support_sweden_number),
    SWITZERLAND("CH", R.string.contact_support_switzerland_number),
    TAIWAN("TW", R.string.contact_support_taiwan_number),
    THAILAND("TH", R.string.contact_support_thailand_number),
    TURKEY("TR", R.string.contact_support_turkey_number),
    UAE("AE", R.string.contact_support_uae_number),
    UK("GB", R.string.contact_support_uk_number),
    USA("US", R.string.contact_support_usa_number)
    ;

    /**
     * The empty companion object exists so that extension functions can be declared on
     * SupportCountry.Companion and called as SupportCountry.name().
     */
    companion object {}
}
