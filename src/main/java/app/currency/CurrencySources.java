/*
 * Builds a registry of exchange-rate sources, each stored under a short lowercase key, and then
 * derives locale-dependent lookup tables from it. The static initializer runs once, on first use
 * of the class. It configures many sources field by field, gives each an optional content loader
 * that feeds JSON back through setJson, and stores every source in the shared sources map; the
 * remaining sources are stored straight from no-arg constructors. refreshForLocale must run with
 * application resources before sortedNames, currencyNames or defaultSourceKeys are read, since
 * those start as null or empty. getSource reads from the same map.
 */
package app.currency;

import android.content.res.Resources;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.rates.CzkSource;
import app.rates.RiksbankRateTable;
import app.rates2.AfghanistanRateSource;
import app.rates2.AlbaniaRateSource;
import app.rates2.AlgeriaRateSource;
import app.rates2.AngolaRateSource;
import app.rates2.ArgentinaRateSource;
import app.rates2.BangladeshRateSource;
import app.rates2.BankOfEnglandRateSource;
import app.rates2.BarbadosRateSource;
import app.rates2.BoliviaRateSource;
import app.rates2.BrazilRateSource;
import app.rates2.CongoRateSource;
import app.rates2.CostaRicaRateSource;
import app.rates2.EgyptRateSource;
import app.rates2.EmiratesRateSource;
import app.rates2.GambiaRates;
import app.rates2.GhanaRateSource;
import app.rates2.GuineaRates;
import app.rates2.GuyanaRates;
import app.rates2.HongKongRates;
import app.rates2.HungaryRates;
import app.rates2.IdrRateSource;
import app.rates2.IqdRateSource;
import app.rates2.JmdRateSource;
import app.rates2.KhrRateSource;
import app.rates2.KrwRateSource;
import app.rates2.KuwaitRateSource;
import app.rates2.LaosRateSource;
import app.rates2.LebanonRateSource;
import app.rates2.LesothoRateSource;
import app.rates2.LibyaRateSource;
import app.rates2.MalawiRateSource;
import app.rates2.MauritiusRateSource;
import app.rates2.OmanRateSource;
import app.rates2.ParaguayRateSource;
import app.rates2.PngRateSource;
import app.rates2.SaudiRateSource;
import app.rates2.SerbiaRateSource;
import app.rates2.SriLankaRateSource;
import app.rates2.SudanRateSource;
import app.rates2.SurinameRateSource;
import app.rates2.TaiwanRates;
import app.rates2.TanzaniaRates;
import app.rates2.TunisiaRates;
import app.rates2.TurkmenistanRates;
import app.rates2.UgandaRates;
import app.rates2.UsdRateSource;
import app.rates2.XafRateSource;
import app.rates2.XcdRateSource;
import app.rates2.XdrRateSource;
import app.rates2.XofRateSource;
import app.rates2.YerRateSource;
import app.rates3.ArmeniaRateSource;
import app.rates3.BahrainRateSource;
import app.rates3.BancoMocRates;
import app.rates3.BitcoinRateSource;
import app.rates3.BnrRates;
import app.rates3.BonRates;
import app.rates3.BspRates;
import app.rates3.CbnRates;
import app.rates3.CnyRateSource;
import app.rates3.CubaRateSource;
import app.rates3.EthiopiaRateSource;
import app.rates3.ExchangeRatesSource;
import app.rates3.GeorgiaRateSource;
import app.rates3.IndiaRateSource;
import app.rates3.KenyaRateSource;
import app.rates3.MacauRateSource;
import app.rates3.MadagascarRateSource;
import app.rates3.MalaysiaRateSource;
import app.rates3.MauritaniaRateSource;
import app.rates3.MexicoRateSource;
import app.rates3.MongoliaRateSource;
import app.rates3.MyanmarRateSource;
import app.rates3.NrbRates;
import app.rates3.QcbRates;
import app.rates3.RbnzRates;
import app.rates3.SingaporeRateSource;
import app.rates3.SouthAfricaRateSource;
import app.rates3.ThailandRateSource;
import app.rates3.UruguayRateSource;
import app.rates3.VisaRateSource;
import app.rates3.YahooSparkSource;
import app.rates3.ZambiaRateSource;
import rates.source.AustraliaRateSource;
import rates.source.BelarusRateSource;
import rates.source.BosniaRateSource;
import rates.source.BotswanaRateSource;
import rates.source.DailyRatesIdSource;
import rates.source.DailyUrlRateSource;
import rates.source.DateRangeRateSource;
import rates.source.DateSuffixedUrlSource;
import rates.source.EqualsPrefixRateSource;
import rates.source.FieldTrimmingRateSource;
import rates.source.GoldRateSource;
import rates.source.HomePageRateSource;
import rates.source.HtmlDateRateSource;
import rates.source.IcelandRateSource;
import rates.source.IranRateSource;
import rates.source.JapanRateSource;
import rates.source.KazakhstanRateSource;
import rates.source.KyrgyzstanRateSource;
import rates.source.MacedoniaRateSource;
import rates.source.NorwayRateSource;
import rates.source.RomaniaRateSource;
import rates.source.TimeAttributeRateSource;
import rates.source.TurkeyRateSource;
import rates.source.UzbekistanRateSource;
import rates.source.VietnamRateSource;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * No member here is abstract and none is an instance member, so the class acts only as a holder of
 * static state and static methods.
 */
public abstract class CurrencySources {
    /**
     * Filled only by the static initializer. Each explicitly configured source is stored under the
     * same string it assigns to sourceKey. HashMap iteration order is unspecified, and
     * refreshForLocale depends on that order when several keys match a country.
     */
    public static final HashMap<String, CurrencyRates> sources = new HashMap();
    /**
     * Maps display name to source key, ordered by a Collator for the default locale. It is null
     * until refreshForLocale first runs. Each language change replaces it with a new map, so a
     * caller still holding the previous reference keeps the previous names and ordering.
     */
    public static TreeMap<String, String> sortedNames = null;
    /**
     * Maps a three-letter code to a display name parsed from the currencies string resource.
     * refreshForLocale clears and refills this same object, so it stays empty until the first
     * refresh and is briefly empty during each rebuild.
     */
    public static final HashMap<String, String> currencyNames = new HashMap();
    /**
     * Language of the last refresh that ran to completion; null before that. It is assigned only
     * at the very end of refreshForLocale, so a refresh that throws partway leaves it unchanged,
     * and the next call repeats the whole rebuild.
     */
    public static String lastLanguage = null;
    /**
     * Once set, it is "yf," followed by one locale-chosen key, for example "yf,usd" or "yf,eur".
     * It is null until refreshForLocale has run.
     */
    public static String defaultSourceKeys = null;

    static {

        // Europe - EUR

        TimeAttributeRateSource euro = new TimeAttributeRateSource();
        // Matches the key passed to sources.put below, so getSource("eur") returns this object,
        // and the loader name is built from it.
        euro.sourceKey = "eur";
        euro.fullNameRes    = R.string.source_eur_full;
        euro.flagRes  = R.drawable.flag_eur;
        euro.continentRes = R.string.continent_europe;
        euro.mode = 1;
        euro.currencyCode = "EUR";
        euro.bankName = "European Central Bank";
        // Base currency first, as in the yf source. Most other sources here put USD first and
        // their own currency second.
        euro.defaultPair = "EUR" + "/" + "USD";
        euro.url  = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
        euro.siteUrl = "https://www.ecb.europa.eu/";
        euro.columns = new String[]{ "time","Cube","currency","1","rate" };
        euro.flags[0] = true;
        euro.flags[4] = true;
        euro.flags[2] = true;
        // Hyphen-separated four-digit year, month and day. Locale.ENGLISH keeps parsing the same
        // whatever language the device uses.
        euro.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Slash-separated codes that this source lists. The source's own currency, EUR, does not
        // appear in it.
        euro.supportedCodes = "USD/JPY/CZK/DKK/GBP/HUF/PLN/RON/SEK/CHF/NOK/RUB/TRY/AUD/BRL/CAD/CNY/HKD/IDR/ILS/INR/KRW/MXN/MYR/NZD/PHP/SGD/THB/ZAR/ISK";
        // adConfig is read only here, during class initialization. If it is null at that moment,
        // this source gets no loader from this block, and setJson is never called through it.
        if (CurrencyHelper.adConfig != null) {
            // The loader is created from sourceKey plus "-content", so sourceKey must
            // already be assigned when this line runs.
            euro.loader = ContentLoader.createLoader(new StringBuilder(), euro.sourceKey, "-content", CurrencyHelper.adConfig);
            // The anonymous listener captures the local variable euro. The source receives the
            // loaded first value on success and an empty JSON object "{}" on failure, so either
            // way it is handed a parseable JSON string.
            euro.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    // values[0] is read only when the load reports success; a failed load never
                    // touches the holder's values.
                    if (success)
                        euro.setJson(valueholder.values[0]);
                    else
                        euro.setJson("{}");
                }
            });
        }
        // Stored after all fields and the loader listener are set, so any code reaching it through
        // the map sees it fully configured.
        sources.put("eur", euro);

        // Europe - RUB

        DateRangeRateSource rus = new DateRangeRateSource();
        rus.sourceKey = "rub";
        rus.fullNameRes    = R.string.source_rub_full;
        rus.flagRes  = R.drawable.flag_rub;
        rus.continentRes = R.string.continent_europe;
        rus.currencyCode  = "RUB";
        rus.bankName = "Банк России";
        // defaultPair reads currencyCode, set two lines earlier, giving "USD/RUB". If this moved
        // above that assignment, defaultPair would become "USD/null".
        rus.defaultPair = "USD" + "/" + rus.currencyCode;
        // Same wiring pattern as eur: fields first, then the optional loader built from sourceKey,
        // then the map entry under "rub".
        rus.url  = "https://www.cbr.ru/scripts/XML_daily.asp";
        rus.siteUrl = "https://www.cbr.ru/";
        rus.columns  = new String[]{"Date","Valute","CharCode","Nominal","Value"};
        rus.flags[0] = true;
        // The metal codes at the end use the mixed-case spellings XAu, XAg, XPt and XPd, the same
        // strings the aliases below map to.
        rus.supportedCodes = "AUD/AZN/GBP/AMD/BYN/BRL/HUF/DKK/USD/EUR/INR/KZT/CAD/KGS/CNY/MDL/NOK/PLN/RON/XDR/SGD/TJS/TRY/TMT/UZS/UAH/CZK/SEK/CHF/ZAR/KRW/JPY/HKD/RSD/NZD/EGP/QAR/VND/GEL/IDR/AED/THB/BHD/BOB/OMR/CUP/MMK/NGN/DZD/MNT/IRR/BDT/SAR/ETB/XAu/XAg/XPt/XPd";
        // Keys "1" to "4" map to the four metal codes in supportedCodes; for example "3" maps to
        // "XPt".
        rus.codeAliases = new HashMap<String, String>();
        rus.codeAliases.put("1", "XAu");
        rus.codeAliases.put("2", "XAg");
        rus.codeAliases.put("3", "XPt");
        rus.codeAliases.put("4", "XPd");
        // A second URL and its own column and flag arrays handle metals, separate from the
        // currency table configured above.
        rus.metalUrl = "https://www.cbr.ru/scripts/xml_metall.asp?";
        // Seven slots, unlike the five of columns. The sixth is null and "Date" appears again in
        // the seventh.
        rus.metalColumns = new String[]{"Date","Record","Code","1","Sell",null,"Date"};
        rus.flags[6] = true; rus.metalFlags[2] = true; rus.metalFlags[0] = true;
        if (CurrencyHelper.adConfig != null) {
            rus.loader = ContentLoader.createLoader(new StringBuilder(), rus.sourceKey, "-content", CurrencyHelper.adConfig);
            rus.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        rus.setJson(valueholder.values[0]);
                    else
                        rus.setJson("{}");
                }
            });
        }
        sources.put("rub", rus);

        // Europe - UAH

        HomePageRateSource uah = new HomePageRateSource();
        uah.sourceKey = "uah";
        uah.fullNameRes    = R.string.source_uah_full;
        uah.flagRes  = R.drawable.flag_uah;
        uah.continentRes = R.string.continent_europe;
        uah.currencyCode  = "UAH";
        uah.bankName = "Національний банк України";
        // Depends only on currencyCode, assigned two lines earlier, and gives "USD/UAH".
        uah.defaultPair = "USD" + "/" + uah.currencyCode;
        uah.siteUrl = "https://www.bank.gov.ua/";
        uah.url      = "https://bank.gov.ua/NBUStatService/v1/statdirectory/exchange";
        uah.columns  = new String[]{"exchangedate","currency","cc","1","rate"};
        // Day, month and four-digit year separated by dots. This source sets no flags.
        uah.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        uah.supportedCodes = "AUD/CAD/CNY/CZK/DKK/HKD/HUF/INR/IDR/ILS/JPY/KZT/KRW/MXN/MDL/NZD/NOK/SAR/SGD/ZAR/SEK/CHF/EGP/GBP/USD/AZN/RON/TRY/XDR/EUR/PLN/DZD/BDT/LBP/MYR/VND/THB/AED/TND/RSD/GEL/XAU/XAG/XPT/XPD";
        if (CurrencyHelper.adConfig != null) {
            uah.loader = ContentLoader.createLoader(new StringBuilder(), uah.sourceKey, "-content", CurrencyHelper.adConfig);
            uah.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        uah.setJson(valueholder.values[0]);
                    else
                        uah.setJson("{}");
                }
            });
        }
        sources.put("uah", uah);

        // Europe - BYN

        BelarusRateSource byn = new BelarusRateSource();
        byn.sourceKey = "byn";
        byn.fullNameRes    = R.string.source_byn_full;
        byn.flagRes  = R.drawable.flag_byn;
        byn.continentRes = R.string.continent_europe;
        byn.currencyCode  = "BYN";
        byn.bankName = "\u041d\u0430\u0446\u044b\u044f\u043d\u0430\u043b\u044c\u043d\u044b \u0431\u0430\u043d\u043a \u0420\u044d\u0441\u043f\u0443\u0431\u043bi\u043ai \u0411\u0435\u043b\u0430\u0440\u0443\u0441\u044c";
        // Reads currencyCode, so it stays after that assignment and gives "USD/BYN".
        byn.defaultPair = "USD" + "/" + byn.currencyCode;
        byn.url  = "https://www.nbrb.by/Services/XmlExRates.aspx";
        byn.siteUrl = "https://www.nbrb.by/";
        byn.columns  = new String[]{"Date","Currency","CharCode","Scale","Rate"};
        byn.flags[0] = true;
        // Month comes before day in this pattern, the reverse of the dotted day-first patterns
        // several other sources use.
        byn.dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        byn.supportedCodes = "AUD/UAH/DKK/USD/EUR/XDR/PLN/JPY/IRR/ISK/CAD/CNY/KWD/MDL/NOK/RUB/SGD/KGS/KZT/TRY/GBP/CZK/SEK/CHF/NZD/AMD/XAu/XAg/XPt/XPd";
        // Numbered from 0, unlike the 1-based keys in the rub aliases: here "0" maps to XAu, while
        // there "1" does.
        byn.codeAliases = new HashMap<String, String>();
        byn.codeAliases.put("0", "XAu");
        byn.codeAliases.put("1", "XAg");
        byn.codeAliases.put("2", "XPt");
        byn.codeAliases.put("3", "XPd");
        // Metals again have their own URL and columns. Only metalFlags entries 0 and 2 are set;
        // flags entry 0 is set separately above.
        byn.metalUrl = "https://www.nbrb.by/Services/XmlMetals.aspx";
        byn.metalColumns = new String[]{"toDate","AccountPrice","MetalId","1","Price"};
        byn.metalFlags[0] = true; byn.metalFlags[2] = true;
        if (CurrencyHelper.adConfig != null) {
            byn.loader = ContentLoader.createLoader(new StringBuilder(), byn.sourceKey, "-content", CurrencyHelper.adConfig);
            byn.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        byn.setJson(valueholder.values[0]);
                    else
                        byn.setJson("{}");
                }
            });
        }
        sources.put("byn", byn);

        // Europe - MDL

        HtmlDateRateSource mdl = new HtmlDateRateSource();
        mdl.sourceKey = "mdl";
        mdl.fullNameRes    = R.string.source_mdl_full;
        mdl.flagRes  = R.drawable.flag_mdl;
        mdl.continentRes = R.string.continent_europe;
        mdl.currencyCode  = "MDL";
        mdl.bankName = "Banca Na\u0163ional\u0103 a Moldovei";
        mdl.defaultPair = "USD" + "/" + mdl.currencyCode;
        // Ends with "date=" and no value, so any date has to be appended to this string to fill
        // that parameter.
        mdl.url  = "https://www.bnm.md/md/official_exchange_rates?get_xml=1&date=";
        mdl.siteUrl = "https://www.bnm.md/";
        mdl.columns  = new String[]{"Date","Valute","CharCode","Nominal","Value"};
        mdl.flags[0] = true;
        // Day-first dotted pattern with a four-digit year, the same as uah and azn.
        mdl.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        mdl.supportedCodes = "EUR/USD/RUB/RON/UAH/AED/ALL/AMD/AUD/AZN/BYN/CAD/CHF/CNY/CZK/DKK/GBP/GEL/HKD/HUF/ILS/INR/ISK/JPY/KGS/KRW/KWD/KZT/MKD/MYR/NOK/NZD/PLN/RSD/SEK/TJS/TMT/TRY/UZS/XDR";
        if (CurrencyHelper.adConfig != null) {
            mdl.loader = ContentLoader.createLoader(new StringBuilder(), mdl.sourceKey, "-content", CurrencyHelper.adConfig);
            mdl.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        mdl.setJson(valueholder.values[0]);
                    else
                        mdl.setJson("{}");
                }
            });
        }
        sources.put("mdl", mdl);

        // Europe

        DailyRatesIdSource dkk = new DailyRatesIdSource();
        dkk.sourceKey = "dkk";
        dkk.fullNameRes    = R.string.source_dkk_full;
        dkk.flagRes  = R.drawable.flag_dkk;
        dkk.continentRes = R.string.continent_europe;
        dkk.currencyCode  = "DKK";
        dkk.bankName = "Danmarks Nationalbank";
        dkk.defaultPair = "USD" + "/" + dkk.currencyCode;
        dkk.url  = "https://www.nationalbanken.dk/_vti_bin/DN/DataService.svc/CurrencyRatesXML?lang=en";
        dkk.siteUrl = "https://www.nationalbanken.dk/";
        // The fourth slot holds "100" where eur and most others hold "1", and the last two of the
        // seven slots are null.
        dkk.columns  = new String[]{"dailyrates.id","currency","code","100","rate",null,null};
        dkk.flags[0] = true;
        dkk.flags[4] = true;
        dkk.flags[2] = true;
        dkk.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dkk.supportedCodes = "AUD/BRL/CAD/CHF/CNY/CZK/EUR/GBP/HKD/HUF/IDR/ILS/INR/ISK/JPY/KRW/MXN/MYR/NOK/NZD/PHP/PLN/RON/RUB/SEK/SGD/THB/TRY/USD/XDR/ZAR";
        if (CurrencyHelper.adConfig != null) {
            dkk.loader = ContentLoader.createLoader(new StringBuilder(), dkk.sourceKey, "-content", CurrencyHelper.adConfig);
            dkk.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        dkk.setJson(valueholder.values[0]);
                    else
                        dkk.setJson("{}");
                }
            });
        }
        sources.put("dkk", dkk);

        GoldRateSource pln = new GoldRateSource();
        pln.sourceKey = "pln";
        pln.fullNameRes    = R.string.source_pln_full;
        pln.flagRes  = R.drawable.flag_pln;
        pln.continentRes = R.string.continent_europe;
        pln.currencyCode  = "PLN";
        pln.bankName = "Narodowy Bank Polski";
        pln.defaultPair = "USD" + "/" + pln.currencyCode;
        // Currency and metal data come from two separate URLs of the same service, each with its
        // own column array.
        pln.url      = "https://api.nbp.pl/api/exchangerates/tables/A?format=xml";
        pln.metalUrl = "https://api.nbp.pl/api/cenyzlota?format=xml";
        pln.siteUrl = "https://www.nbp.pl/";
        pln.columns  = new String[]{"EffectiveDate","Rate","Code","1","Mid"};
        // The third slot is the literal code "XAu", the same spelling as the last entry of
        // supportedCodes. No codeAliases map is set for this source.
        pln.metalColumns = new String[]{"Data","CenaZlota","XAu","1","Cena"};
        pln.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        pln.supportedCodes = "THB/USD/AUD/HKD/CAD/NZD/SGD/EUR/HUF/CHF/GBP/UAH/JPY/CZK/DKK/ISK/NOK/SEK/RON/TRY/ILS/CLP/PHP/MXN/ZAR/BRL/MYR/RUB/IDR/INR/KRW/CNY/XDR/XAu";
        if (CurrencyHelper.adConfig != null) {
            pln.loader = ContentLoader.createLoader(new StringBuilder(), pln.sourceKey, "-content", CurrencyHelper.adConfig);
            pln.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        pln.setJson(valueholder.values[0]);
                    else
                        pln.setJson("{}");
                }
            });
        }
        sources.put("pln", pln);

        RomaniaRateSource ron = new RomaniaRateSource();
        ron.sourceKey = "ron";
        ron.fullNameRes    = R.string.source_ron_full;
        ron.flagRes  = R.drawable.flag_ron;
        ron.continentRes = R.string.continent_europe;
        ron.currencyCode  = "RON";
        ron.bankName = "Banca Na\u0163ional\u0103 a Rom\u00e2niei";
        ron.defaultPair = "USD" + "/" + ron.currencyCode;
        ron.url  = "https://www.bnro.ro/nbrfxrates.xml";
        ron.siteUrl = "https://www.bnro.ro/";
        // "Rate" appears in both the second and the fifth slots.
        ron.columns  = new String[]{"PublishingDate","Rate","currency","multiplier","Rate"};
        // Three flag entries are assigned on one line, and entry 4 receives null rather than a
        // boolean value.
        ron.flags[2] = true; ron.flags[3] = true; ron.flags[4] = null;
        ron.codeAliases = new HashMap<String, String>();
        // Maps the uppercase XAU to the mixed-case XAu listed in supportedCodes.
        ron.codeAliases.put("XAU", "XAu");
        ron.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        ron.supportedCodes = "AED/AUD/BRL/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HUF/IDR/ILS/INR/ISK/JPY/KRW/MDL/MXN/MYR/NOK/NZD/PHP/PLN/RSD/RUB/SEK/SGD/THB/TRY/UAH/USD/XAu/XDR/ZAR";
        if (CurrencyHelper.adConfig != null) {
            ron.loader = ContentLoader.createLoader(new StringBuilder(), ron.sourceKey, "-content", CurrencyHelper.adConfig);
            ron.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        ron.setJson(valueholder.values[0]);
                    else
                        ron.setJson("{}");
                }
            });
        }
        sources.put("ron", ron);

        IcelandRateSource isk = new IcelandRateSource();
        isk.sourceKey = "isk";
        isk.fullNameRes    = R.string.source_isk_full;
        isk.flagRes  = R.drawable.flag_isk;
        isk.continentRes = R.string.continent_europe;
        isk.currencyCode  = "ISK";
        isk.bankName = "Seðlabanki Íslands";
        isk.defaultPair = "USD" + "/" + isk.currencyCode;
        isk.url  = "https://www.sedlabanki.is/?PageID=289";
        isk.siteUrl = "https://www.sedlabanki.is/";
        // "dagsetning" is both the first and the seventh slot, as "Date" is in the rub metal
        // columns.
        isk.columns  = new String[]{"dagsetning","mynt","myntnafn","1","midgengi",null,"dagsetning"};
        // Expects a full date and time joined by a literal T, so text with no time part does not
        // match this pattern.
        isk.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        isk.supportedCodes = "USD/GBP/CAD/DKK/NOK/SEK/CHF/JPY/XDR/EUR";
        if (CurrencyHelper.adConfig != null) {
            isk.loader = ContentLoader.createLoader(new StringBuilder(), isk.sourceKey, "-content", CurrencyHelper.adConfig);
            isk.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        isk.setJson(valueholder.values[0]);
                    else
                        isk.setJson("{}");
                }
            });
        }
        sources.put("isk", isk);

        // Asia

        TurkeyRateSource tur = new TurkeyRateSource();
        // The key and sourceKey are "try", while the variable is named tur because try is a
        // reserved word in Java.
        tur.sourceKey = "try";
        tur.fullNameRes    = R.string.source_try_full;
        tur.flagRes  = R.drawable.flag_try;
        tur.continentRes = R.string.continent_asia;
        tur.currencyCode  = "TRY";
        tur.bankName = "Türkiye Cumhuriyet Merkez Bankası";
        tur.defaultPair = "USD" + "/" + tur.currencyCode;
        tur.url  = "https://www.tcmb.gov.tr/kurlar/today.xml";
        tur.siteUrl = "https://www.tcmb.gov.tr/";
        // Set to true here and explicitly to false for czk; the other explicit sources do not
        // assign it in this file.
        tur.inverted = true;
        // Six slots, with ForexSelling added after ForexBuying.
        tur.columns = new String[]{"Tarih","Currency","CurrencyCode","Unit","ForexBuying","ForexSelling"};
        tur.flags[2] = true; tur.flags[0] = true;
        tur.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        tur.supportedCodes = "USD/CAD/DKK/SEK/CHF/NOK/JPY/SAR/KWD/AUD/EUR/GBP/RUB/RON/PKR/CNY/XDR/QAR/KRW/AED/AZN/KZT";
        if (CurrencyHelper.adConfig != null) {
            tur.loader = ContentLoader.createLoader(new StringBuilder(), tur.sourceKey, "-content", CurrencyHelper.adConfig);
            tur.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        tur.setJson(valueholder.values[0]);
                    else
                        tur.setJson("{}");
                }
            });
        }
        sources.put("try", tur);

        CzkSource czk = new CzkSource();
        czk.sourceKey = "czk";
        czk.fullNameRes    = R.string.source_czk_full;
        czk.flagRes  = R.drawable.flag_czk;
        czk.continentRes = R.string.continent_europe;
        czk.currencyCode  = "CZK";
        czk.bankName = "Česká národní banka";
        czk.defaultPair = "USD" + "/" + czk.currencyCode;
        // Explicit false, in contrast with tur's true.
        czk.inverted  = false;
        czk.url = "https://www.cnb.cz/en/financial_markets/foreign_exchange_market/exchange_rate_fixing/daily.txt";
        czk.siteUrl = "https://www.cnb.cz/";
        // This source is configured by numeric column positions, a header mode and a separator
        // instead of a columns array of names: code at 3, scale at 2, rate at 4, key at -1.
        czk.keyColumn   = -1;
        czk.codeColumn  =  3;
        czk.scaleColumn =  2;
        czk.rateColumn  =  4;
        czk.headerMode = 1;
        // Holds backslash-pipe. Used as a regular expression, as String.split does, a bare |
        // matches the empty string and splits between characters, while the escaped form matches
        // only a literal pipe.
        czk.separator = "\\|";
        // Day, abbreviated month name and four-digit year. Locale.ENGLISH makes English month
        // abbreviations parse on any device.
        czk.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        czk.supportedCodes  = "AUD/BRL/CAD/CNY/DKK/EUR/HKD/HUF/XDR/INR/IDR/ILS/ISK/JPY/MYR/MXN/NZD/NOK/PHP/PLN/RON/RUB/SGD/ZAR/KRW/SEK/CHF/THB/TRY/GBP/USD";
        if (CurrencyHelper.adConfig != null) {
            czk.loader = ContentLoader.createLoader(new StringBuilder(), czk.sourceKey, "-content", CurrencyHelper.adConfig);
            czk.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        czk.setJson(valueholder.values[0]);
                    else
                        czk.setJson("{}");
                }
            });
        }
        sources.put("czk", czk);

        // Declared with the base type, so only CurrencyRates fields are set. No columns or flags
        // are configured for this source in this file.
        CurrencyRates ils = new ExchangeRatesSource();
        ils.sourceKey = "ils";
        ils.fullNameRes    = R.string.source_ils_full;
        ils.flagRes  = R.drawable.flag_ils;
        ils.continentRes = R.string.continent_asia;
        ils.currencyCode  = "ILS";
        ils.bankName = "בנק ישראל";
        ils.defaultPair = "USD" + "/" + ils.currencyCode;
        // No dateFormat-dependent query is appended here; the format is set separately below.
        ils.url  = "https://boi.org.il/PublicApi/GetExchangeRates";
        ils.siteUrl = "https://boi.org.il/";
        ils.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        ils.supportedCodes = "USD/GBP/JPY/EUR/AUD/CAD/DKK/NOK/ZAR/SEK/CHF/JOD/LBP/EGP";
        if (CurrencyHelper.adConfig != null) {
            ils.loader = ContentLoader.createLoader(new StringBuilder(), ils.sourceKey, "-content", CurrencyHelper.adConfig);
            ils.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        ils.setJson(valueholder.values[0]);
                    else
                        ils.setJson("{}");
                }
            });
        }
        sources.put("ils", ils);

        DateSuffixedUrlSource azn = new DateSuffixedUrlSource();
        azn.sourceKey = "azn";
        azn.fullNameRes    = R.string.source_azn_full;
        azn.flagRes  = R.drawable.flag_azn;
        azn.continentRes = R.string.continent_asia;
        azn.currencyCode  = "AZN";
        // Placed before bankName, but still after currencyCode, which is the only field it reads;
        // it gives "USD/AZN".
        azn.defaultPair = "USD" + "/" + azn.currencyCode;
        azn.bankName = "Azərbaycan Mərkəzi Bankı";
        azn.codeAliases = new HashMap<String, String>(); azn.codeAliases.put("SDR", "XDR");
        azn.url      = "https://www.cbar.az/currencies/";
        azn.siteUrl = "https://www.cbar.az/";
        azn.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        // Seven slots with the last two null, like dkk. Flags 0 and 2 are set on the next line.
        azn.columns  = new String[]{"Date","Valute","Code","Nominal","Value",null,null};
        azn.flags[0] = true; azn.flags[2] = true;
        azn.codeAliases = new HashMap<String, String>();
        azn.codeAliases.put("SDR", "XDR");
        azn.supportedCodes = "AED/AUD/BYN/CAD/CHF/CNY/CZK/DKK/EUR/GBP/GEL/HKD/HUF/ILS/INR/JPY/KGS/KRW/KWD/KZT/MDL/NOK/NZD/PKR/PLN/QAR/RON/RSD/RUB/SAR/XDR/SEK/SGD/TMT/TRY/UAH/UZS/USD/XAG/XAU/XPD/XPT";
        if (CurrencyHelper.adConfig != null) {
            azn.loader = ContentLoader.createLoader(new StringBuilder(), azn.sourceKey, "-content", CurrencyHelper.adConfig);
            azn.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        azn.setJson(valueholder.values[0]);
                    else
                        azn.setJson("{}");
                }
            });
        }
        sources.put("azn", azn);

        DailyUrlRateSource tjs = new DailyUrlRateSource();
        tjs.sourceKey = "tjs";
        tjs.fullNameRes    = R.string.source_tjs_full;
        tjs.flagRes  = R.drawable.flag_tjs;
        tjs.continentRes = R.string.continent_asia;
        tjs.currencyCode  = "TJS";
        tjs.bankName = "Бонки миллии Тоҷикистон";
        tjs.defaultPair = "USD" + "/" + tjs.currencyCode;
        // Like mdl, ends with "date=" and no value, so a date has to be appended to this string.
        tjs.url  = "https://www.nbt.tj/ru/kurs/export_xml.php?export=xmlout&date=";
        tjs.siteUrl = "https://www.nbt.tj/";
        tjs.columns  = new String[]{"Date","Valute","CharCode","Nominal","Value"};
        tjs.flags[0] = true;
        tjs.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        tjs.supportedCodes = "AED/AFN/AMD/AUD/AZN/BYN/CAD/CHF/CNY/DKK/EUR/GBP/GEL/INR/IRR/ISK/JPY/KGS/KWD/KZT/MDL/MYR/NOK/PKR/PLN/RUB/SAR/SEK/SGD/THB/TMT/TRY/UAH/USD/UZS/KRW";
        if (CurrencyHelper.adConfig != null) {
            tjs.loader = ContentLoader.createLoader(new StringBuilder(), tjs.sourceKey, "-content", CurrencyHelper.adConfig);
            tjs.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        tjs.setJson(valueholder.values[0]);
                    else
                        tjs.setJson("{}");
                }
            });
        }
        sources.put("tjs", tjs);

        UzbekistanRateSource uzs = new UzbekistanRateSource();
        uzs.sourceKey = "uzs";
        uzs.fullNameRes    = R.string.source_uzs_full;
        uzs.flagRes  = R.drawable.flag_uzs;
        uzs.continentRes = R.string.continent_asia;
        uzs.currencyCode  = "UZS";
        uzs.bankName = "Ўзбекистон Республикаси Марказий банки";
        uzs.defaultPair = "USD" + "/" + uzs.currencyCode;
        uzs.url  = "https://cbu.uz/en/arkhiv-kursov-valyut/xml/";
        uzs.siteUrl = "https://www.cbu.uz/";
        uzs.columns  = new String[]{"date","CcyNtry","Ccy","Nominal","Rate"};
        uzs.codeAliases = new HashMap<String, String>();
        // SDR and VES are renamed to XDR and VED, and both appear in supportedCodes below.
        uzs.codeAliases.put("SDR", "XDR"); uzs.codeAliases.put("VES", "VED");
        uzs.supportedCodes = "AED/AFN/AUD/BDT/BRL/BYN/CAD/CHF/CNY/CZK/EGP/EUR/GBP/GEL/HUF/ILS/INR/IRR/JPY/KGS/KRW/KWD/KZT/MYR/PLN/RUB/SGD/TJS/TMT/TRY/UAH/USD/XDR/MNT/ARS/VND/MXN/MAD/CUP/LYD/IDR/AZN/RON/ISK/SAR/THB/LBP/VED/TND/MMK/NZD/DKK/ZAR/DZD/KHR/NOK/LAK/RSD/MDL/PHP/QAR/SEK/UYU/YER/SYP/JOD/IQD/BHD/AMD/OMR/SDG/BND/PKR/HKD";
        if (CurrencyHelper.adConfig != null) {
            uzs.loader = ContentLoader.createLoader(new StringBuilder(), uzs.sourceKey, "-content", CurrencyHelper.adConfig);
            uzs.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        uzs.setJson(valueholder.values[0]);
                    else
                        uzs.setJson("{}");
                }
            });
        }
        sources.put("uzs", uzs);

        KyrgyzstanRateSource kgs = new KyrgyzstanRateSource();
        kgs.sourceKey = "kgs";
        kgs.fullNameRes    = R.string.source_kgs_full;
        kgs.flagRes  = R.drawable.flag_kgs;
        kgs.continentRes = R.string.continent_asia;
        kgs.currencyCode  = "KGS";
        kgs.bankName = "Кыргыз Республикасынын Улуттук банкы";
        kgs.defaultPair = "USD" + "/" + kgs.currencyCode;
        // The five supportedCodes below are the only codes this source lists.
        kgs.url  = "https://www.nbkr.kg/XML/daily.xml";
        kgs.siteUrl = "https://www.nbkr.kg/";
        kgs.columns  = new String[]{"Date","Currency","ISOCode","Nominal","Value"};
        kgs.flags[2] = true; kgs.flags[0] = true;
        kgs.supportedCodes = "USD/EUR/KZT/RUB/CNY";
        if (CurrencyHelper.adConfig != null) {
            kgs.loader = ContentLoader.createLoader(new StringBuilder(), kgs.sourceKey, "-content", CurrencyHelper.adConfig);
            kgs.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        kgs.setJson(valueholder.values[0]);
                    else
                        kgs.setJson("{}");
                }
            });
        }
        sources.put("kgs", kgs);

        KazakhstanRateSource kzt = new KazakhstanRateSource();
        kzt.sourceKey = "kzt";
        kzt.fullNameRes    = R.string.source_kzt_full;
        kzt.flagRes  = R.drawable.flag_kzt;
        kzt.continentRes = R.string.continent_asia;
        kzt.currencyCode  = "KZT";
        kzt.bankName = "Қазақстан Ұлттық Банкі";
        kzt.defaultPair = "USD" + "/" + kzt.currencyCode;
        kzt.url  = "https://www.nationalbank.kz/rss/rates_all.xml";
        kzt.siteUrl = "https://www.nationalbank.kz/";
        // pubDate fills both the first and the seventh slot.
        kzt.columns  = new String[]{"pubDate","item","title","quant","description",null,"pubDate"};
        // Two-digit year. SimpleDateFormat places it within a window from 80 years before to 20
        // years after the moment this formatter was created.
        kzt.dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
        kzt.supportedCodes = "AUD/GBP/DKK/AED/USD/EUR/CAD/CNY/KWD/KGS/MDL/NOK/SAR/RUB/XDR/SGD/UZS/UAH/SEK/CHF/KRW/JPY/BYN/PLN/ZAR/TRY/HUF/CZK/TJS/HKD/BRL/MYR/AZN/INR/THB/AMD/GEL/IRR/MXN";
        if (CurrencyHelper.adConfig != null) {
            kzt.loader = ContentLoader.createLoader(new StringBuilder(), kzt.sourceKey, "-content", CurrencyHelper.adConfig);
            kzt.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        kzt.setJson(valueholder.values[0]);
                    else
                        kzt.setJson("{}");
                }
            });
        }
        sources.put("kzt", kzt);

        // Europe - CHF

        EqualsPrefixRateSource chf = new EqualsPrefixRateSource();
        chf.sourceKey = "chf";
        chf.fullNameRes    = R.string.source_chf_full;
        chf.flagRes  = R.drawable.flag_chf;
        chf.continentRes = R.string.continent_europe;
        chf.currencyCode  = "CHF";
        chf.bankName = "Schweizerische Nationalbank";
        chf.defaultPair = "USD" + "/" + chf.currencyCode;
        chf.url  = "https://www.snb.ch/selector/de/mmr/exfeed/rss";
        chf.siteUrl = "https://www.snb.ch/";
        // Field names carry the "cb:" prefix as written. The seventh slot repeats the period
        // field, as kzt repeats pubDate.
        chf.columns  = new String[]{"cb:period","item","cb:targetCurrency","title","cb:value",null,"cb:period"};
        // Four-digit year first, the same as eur and dkk.
        chf.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        chf.supportedCodes = "USD/EUR/JPY/GBP";
        if (CurrencyHelper.adConfig != null) {
            chf.loader = ContentLoader.createLoader(new StringBuilder(), chf.sourceKey, "-content", CurrencyHelper.adConfig);
            chf.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        chf.setJson(valueholder.values[0]);
                    else
                        chf.setJson("{}");
                }
            });
        }
        sources.put("chf", chf);

        FieldTrimmingRateSource cad = new FieldTrimmingRateSource();
        cad.sourceKey = "cad";
        cad.fullNameRes    = R.string.source_cad_full;
        cad.flagRes  = R.drawable.flag_cad;
        cad.continentRes = R.string.continent_america;
        cad.currencyCode  = "CAD";
        // mode is assigned here and for eur (value 1); the other explicit sources leave it
        // unassigned in this file.
        cad.mode = 2;
        cad.bankName = "Bank of Canada";
        cad.defaultPair = "USD" + "/" + cad.currencyCode;
        cad.url      = "https://www.bankofcanada.ca/valet/fx_rss/";
        cad.siteUrl = "https://www.bankofcanada.ca/";
        // Mixes "dc:" and "cb:" prefixed field names, with "1" in the fourth slot.
        cad.columns  = new String[]{"dc:date","item","cb:targetCurrency","1","cb:value",null,"dc:date"};
        // Same date-and-time pattern as isk, with a literal T between date and time.
        cad.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        cad.supportedCodes = "AUD/BRL/CNY/EUR/HKD/INR/IDR/JPY/MXN/NZD/NOK/PEN/RUB/SAR/SGD/ZAR/KRW/SEK/CHF/TWD/TRY/GBP/USD";
        if (CurrencyHelper.adConfig != null) {
            cad.loader = ContentLoader.createLoader(new StringBuilder(), cad.sourceKey, "-content", CurrencyHelper.adConfig);
            cad.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder valueholder, boolean success) {
                    if (success)
                        cad.setJson(valueholder.values[0]);
                    else
                        cad.setJson("{}");
                }
            });
        }
        sources.put("cad", cad);

        // Oceania - Australia

        sources.put("aud", new AustraliaRateSource());

        // From here on, sources come straight from no-arg constructors, and no fields are set on
        // them in this file. Each key must stay distinct, since a put with an existing key
        // replaces the earlier source. refreshForLocale still uses the first two letters of these
        // keys, for example "TH" for "thb".
        sources.put("thb", new ThailandRateSource());

        sources.put("amd", new ArmeniaRateSource());
        sources.put("gel", new GeorgiaRateSource());

        sources.put("php", new BspRates());
        sources.put("nok", new NorwayRateSource());
        sources.put("nzd", new RbnzRates());

        sources.put("mxn", new MexicoRateSource());
        sources.put("all", new AlbaniaRateSource());
        sources.put("bam", new BosniaRateSource());
        sources.put("myr", new MalaysiaRateSource());
        sources.put("rsd", new SerbiaRateSource());
        sources.put("mkd", new MacedoniaRateSource());
        sources.put("huf", new HungaryRates());

        // Under "gbp", so a locale whose country is "gb" picks this key for defaultSourceKeys.
        sources.put("gbp", new BankOfEnglandRateSource());
        sources.put("sek", new RiksbankRateTable());

        sources.put("cny", new CnyRateSource());
        sources.put("mnt", new MongoliaRateSource());

        sources.put("zar", new SouthAfricaRateSource());
        sources.put("ngn", new CbnRates());
        sources.put("tmt", new TurkmenistanRates());
        sources.put("mmk", new MyanmarRateSource());

        // Under "inr", the only key starting with "in", so a locale ending in "in" chooses it.
        sources.put("inr", new IndiaRateSource());
        sources.put("krw", new KrwRateSource());

        sources.put("bob", new BoliviaRateSource());

        sources.put("bwp", new BotswanaRateSource());
        sources.put("cdf", new CongoRateSource());
        sources.put("cup", new CubaRateSource());
        sources.put("kes", new KenyaRateSource());
        sources.put("gmd", new GambiaRates());
        sources.put("twd", new TaiwanRates());
        // Under "usd", the only key starting with "us", so an en_US locale gives defaultSourceKeys
        // "yf,usd".
        sources.put("usd", new UsdRateSource());
        sources.put("lkr", new SriLankaRateSource());

        sources.put("pyg", new ParaguayRateSource());
        sources.put("uyu", new UruguayRateSource());

        sources.put("etb", new EthiopiaRateSource());
        sources.put("brl", new BrazilRateSource());
        sources.put("egp", new EgyptRateSource());
        sources.put("ars", new ArgentinaRateSource());
        sources.put("idr", new IdrRateSource());
        sources.put("ghs", new GhanaRateSource());
        sources.put("dzd", new AlgeriaRateSource());
        sources.put("srd", new SurinameRateSource());
        sources.put("vnd", new VietnamRateSource());
        sources.put("khr", new KhrRateSource());

        sources.put("tnd", new TunisiaRates());
        sources.put("sdg", new SudanRateSource());
        // Under "xdr". Its first two letters, "XD", are looked up by getCountryName like any other
        // key.
        sources.put("xdr", new XdrRateSource());
        sources.put("omr", new OmanRateSource());

        sources.put("bdt", new BangladeshRateSource());
        sources.put("tzs", new TanzaniaRates());
        sources.put("mwk", new MalawiRateSource());
        sources.put("mga", new MadagascarRateSource());
        sources.put("yer", new YerRateSource());
        sources.put("iqd", new IqdRateSource());
        sources.put("qar", new QcbRates());
        sources.put("npr", new NrbRates());

        sources.put("afn", new AfghanistanRateSource());
        sources.put("kwd", new KuwaitRateSource());
        sources.put("aed", new EmiratesRateSource());
        sources.put("xcd", new XcdRateSource());
        sources.put("gnf", new GuineaRates());

        sources.put("sgd", new SingaporeRateSource());
        sources.put("bhd", new BahrainRateSource());
        sources.put("jpy", new JapanRateSource());
        sources.put("rwf", new BnrRates());

        sources.put("hkd", new HongKongRates());
        sources.put("ugx", new UgandaRates());
        sources.put("jmd", new JmdRateSource());
        sources.put("mru", new MauritaniaRateSource());

        sources.put("aoa", new AngolaRateSource());
        sources.put("xof", new XofRateSource());
        sources.put("mzn", new BancoMocRates());

        sources.put("zmw", new ZambiaRateSource());
        sources.put("bbd", new BarbadosRateSource());
        sources.put("mur", new MauritiusRateSource());
        sources.put("gyd", new GuyanaRates());


        sources.put("lyd", new LibyaRateSource());
        sources.put("nad", new BonRates());
        sources.put("lsl", new LesothoRateSource());
        // "btc" takes part in name lookup as "BT", as every key longer than two characters does.
        sources.put("btc", new BitcoinRateSource());


        // Under "sar", the only key starting with "sa".
        sources.put("sar", new SaudiRateSource());
        sources.put("irr", new IranRateSource());

        sources.put("mop", new MacauRateSource());
        sources.put("crc", new CostaRicaRateSource());

        // SPECIALS

        sources.put("vs", new VisaRateSource());
        // Declared as CurrencyRates, so only that type's fields are set. currencyCode and url are
        // explicitly null, so anything reading them for the "yf" key gets null.
        CurrencyRates yf = new YahooSparkSource();
        // refreshForLocale checks this key by name. It gives "yf" an empty display name and always
        // puts it first in defaultSourceKeys.
        yf.sourceKey = "yf";
        yf.fullNameRes    = R.string.source_yf_full;
        yf.flagRes  = R.drawable.flag_yf;
        yf.continentRes = R.string.worldwide;
        // Unlike the explicit sources above, currencyCode is set to null, so defaultPair is built
        // from literals.
        yf.currencyCode  = null;
        yf.url  = null;
        yf.siteUrl = "https://finance.yahoo.com/";
        // The same EUR/USD pair as the eur source.
        yf.defaultPair = "EUR" + "/" + "USD";
        yf.supportedCodes = "AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LBP/LSL/LRD/LYD/MOP/MKD/MGA/MWK/MYR/MVR/MRU/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STN/SAR/SCR/SLL/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VED/VND/YER/RSD/ZMW/ZWG/AMD/AOA/AZN/BAM/BYN/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/ERN/KYD/XDR/BTC";
        // Single-letter M, d, h and m accept one or two digits when parsing, and "a" needs an AM
        // or PM marker, which Locale.US supplies.
        yf.dateFormat = new SimpleDateFormat("M/d/yyyy h:m a", Locale.US);
        if (CurrencyHelper.adConfig != null) {
            yf.loader = ContentLoader.createLoader(new StringBuilder(), yf.sourceKey, "-content", CurrencyHelper.adConfig);
            yf.loader.addValueEventListener(new ValueHolder.Listener() {
                @Override
                public void onValuesReady(ValueHolder values, boolean success) {
                    if (success)
                        yf.setJson(values.values[0]);
                    else
                        yf.setJson("{}");
                }
            });
        }
        // Stored under "yf", matching sourceKey and the literal that refreshForLocale tests for.
        sources.put("yf", yf);
        // More constructor-only sources follow yf. Their place in this block has no effect on
        // lookups, because the map keeps no insertion order.
        sources.put("xaf", new XafRateSource());
        sources.put("pgk", new PngRateSource());
        sources.put("lak", new LaosRateSource());
        sources.put("lbp", new LebanonRateSource());

    }

    /**
     * Rebuilds defaultSourceKeys, sortedNames and currencyNames for the current default locale,
     * using res for string lookups. It returns at once when the default language equals
     * lastLanguage, so a change of country alone, with the same language, keeps the tables from
     * the earlier call.
     */
    public static void refreshForLocale(Resources res) {
        Locale locale    = Locale.getDefault();
        // A null locale gives a null language. With lastLanguage also null, as on the first call,
        // the early return is skipped.
        String language  = locale == null ? null : locale.getLanguage();
        if (lastLanguage != null && lastLanguage.equals(language)) {
            return;
        }
        locale = Locale.getDefault();
        // Kept when the lowercased locale string is shorter than two characters, as with the empty
        // string of Locale.ROOT.
        String country = "us";
        if (locale != null) {
            // After lowercasing, en_US becomes "en_us" and yields "us". A language-only locale
            // such as "fr" yields "fr" itself. A longer tail, such as a variant or script suffix,
            // yields its own last two characters.
            String localeName = locale.toString().toLowerCase(Locale.ENGLISH);
            if (localeName.length() >= 2) {
                country = localeName.substring(localeName.length() - 2);
            }
        }
        // Kept when no key starts with the country. For "de", no key matches, so defaultSourceKeys
        // becomes "yf,eur".
        String tmpSource = "eur";
        // Every key that starts with the two letters matches, and the last one visited wins, so
        // with several matches the result depends on HashMap iteration order.
        for (String source : sources.keySet()) {
            if (source.startsWith(country)) {
                tmpSource     = source;
            }
        }
        defaultSourceKeys = "yf," + tmpSource;

        locale = Locale.getDefault();
        // A Collator for the default locale orders names by that language's rules, not by raw char
        // values as String.compareTo would.
        sortedNames = new TreeMap(Collator.getInstance(locale));
        for (String sourceKey : sources.keySet()) {
            String name;
            // The empty name is the first entry of sortedNames.
            if ("yf".equals(sourceKey)) {
                name = "";
            } else {
                // look up the name by the first two letters of the key
                String source    = sourceKey;
                // Keys of up to two characters are used whole, so "vs" stays "vs". Longer keys are
                // cut to two, so "usd" becomes "us" and then "US" for getCountryName.
                String _source   = source.length() > 2 ? source.substring(0, 2) : source;
                // Uppercased with Locale.ROOT, so the result does not depend on the device
                // language. A null result leads to the fallback below.
                name     = CurrencyHelper.getCountryName(_source.toUpperCase(Locale.ROOT));
                if (name == null) {
                    CurrencyRates sourceParser = sources.get(sourceKey);
                    // Fallback for keys that yield no country name. Its fullNameRes must then
                    // hold a valid string resource id, or getString throws
                    // Resources.NotFoundException.
                    name = res.getString(sourceParser.fullNameRes);
                }
            }
            // Names are the map keys, so two source keys that resolve to the same name, or to
            // names the Collator judges equal, leave only the one visited last.
            sortedNames.put(name, sourceKey);
        }

        // Cleared before refilling, so codes missing from the new language's resource are not left
        // behind.
        currencyNames.clear();
        // Entries are separated by "/". Each must be at least three characters long, or
        // substring(0, 3) throws StringIndexOutOfBoundsException.
        for (String currencyName : res.getString(R.string.currencies).split("/")) {
            // The code is always the first three characters, wherever the "-" falls.
            String cc = currencyName.substring(0, 3);      // USD
            int idx   = currencyName.indexOf("-");         // USD - Dollar
            // Entries with no "-", or with "-" as the first character, are skipped. The name keeps
            // everything after the first "-", including the leading space, and every "amp;" is
            // removed. For example, "TTD - Trinidad &amp; Tobago" stores " Trinidad & Tobago". A
            // later entry with the same code replaces an earlier one.
            if (idx > 0)
                currencyNames.put(cc, currencyName.substring(idx + 1).replaceAll("amp;",""));
        }

        // Reached only after all three tables are rebuilt, so a later call with the same language
        // returns early.
        lastLanguage = language;
    }

    /**
     * Returns the source stored under key, or null when there is none. All keys here are
     * lowercase, so "USD" finds nothing while "usd" does.
     */
    public static CurrencyRates getSource(String key) {
        return sources.get(key);
    }
}
