/*
 * Maps free text from a payment notification to a display name for the account used. Wallet
 * aliases are checked first, then bank names with a card-type suffix taken from the text after the
 * bank name, and finally, only when the caller asks, generic wallet or card words. All lookups are
 * plain case-sensitive substring tests over two fixed, ordered tables, and the first hit wins, so
 * table order decides ties. The class holds only constants and one static method.
 */
package app.bookkeeping;


import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;

import kotlin.text.Regex;


import strings.StringConcat;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public abstract class BankNameResolver {
    /**
     * Captures up to 32 characters after one of several payment or refund account labels, allowing
     * whitespace and an optional ASCII or full-width colon. The capture stops at a newline or at
     * comma, full-stop or semicolon punctuation.
     */
    public static final Regex paymentAccountPattern = new Regex("(?:付款方式|支付方式|支付账户|付款账户|扣款账户|收款账户|退款至|退回至)\\s*[:：]?\\s*([^\\n，,。；;]{1,32})");
    /**
     * Order matters: longer aliases come before the shorter ones they contain. Text with "微信零钱通"
     * therefore maps to "零钱通" instead of hitting "零钱" and becoming "微信零钱".
     */
    public static final List<Pair<String, String>> bankAliases = CollectionsKt.listOf(new Pair("微信零钱通", "零钱通"), new Pair("零钱通", "零钱通"), new Pair("微信零钱", "微信零钱"), new Pair("零钱", "微信零钱"), new Pair("余额宝", "余额宝"), new Pair("花呗", "花呗"), new Pair("京东白条", "京东白条"), new Pair("白条", "京东白条"), new Pair("数字人民币", "数字人民币"));
    /**
     * Each entry pairs spellings of one bank with its canonical name. Within a list the fuller
     * spelling comes first, which matters because the first matching spelling marks where the
     * card-type suffix search begins.
     */
    public static final List<Pair<List<String>, String>> bankCategories = CollectionsKt.listOf(new Pair(CollectionsKt.listOf("中国工商银行", "工商银行", "工行"), "工商银行"), new Pair(CollectionsKt.listOf("中国农业银行", "农业银行", "农行"), "农业银行"), new Pair(CollectionsKt.listOf("中国银行", "中行"), "中国银行"), new Pair(CollectionsKt.listOf("中国建设银行", "建设银行", "建行"), "建设银行"), new Pair(CollectionsKt.listOf("交通银行", "交行"), "交通银行"), new Pair(CollectionsKt.listOf("中国邮政储蓄银行", "邮政储蓄银行", "邮储银行"), "邮储银行"), new Pair(CollectionsKt.listOf("招商银行", "招行"), "招商银行"), new Pair(CollectionsKt.listOf("上海浦东发展银行", "浦发银行"), "浦发银行"), new Pair(CollectionsKt.listOf("中信银行"), "中信银行"), new Pair(CollectionsKt.listOf("中国光大银行", "光大银行"), "光大银行"), new Pair(CollectionsKt.listOf("中国民生银行", "民生银行"), "民生银行"), new Pair(CollectionsKt.listOf("平安银行"), "平安银行"), new Pair(CollectionsKt.listOf("兴业银行"), "兴业银行"), new Pair(CollectionsKt.listOf("广发银行", "广东发展银行"), "广发银行"), new Pair(CollectionsKt.listOf("华夏银行"), "华夏银行"));

    public static final String resolveBankName(String normalized, boolean detectWalletAndCard) {
        Object match;
        Object alias;
        Object category;
        Iterator aliasEntryIterator = bankAliases.iterator();
        while (true) {
            match = null;
            if (!aliasEntryIterator.hasNext()) {
                alias = null;
                break;
            }
            alias = aliasEntryIterator.next();
            if (StringsKt.contains(normalized, (CharSequence) ((Pair) alias).getFirst(), false)) {
                break;
            }
        }
        Pair matchedAlias = (Pair) alias;
        if (matchedAlias != null) {
            return (String) matchedAlias.getSecond();
        }
        // Reached only when no alias occurs; picks the first category, in table order, that has
        // any spelling present in the text.
        Iterator categoryIterator = bankCategories.iterator();
        search:
        while (true) {
            if (!categoryIterator.hasNext()) {
                category = null;
                break;
            }
            category = categoryIterator.next();
            List list = (List) ((Pair) category).getFirst();
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator categoryNameIterator = list.iterator();
                while (categoryNameIterator.hasNext()) {
                    if (StringsKt.contains(normalized, (String) categoryNameIterator.next(), false)) {
                        break search;
                    }
                }
            }
        }
        Pair matchedCategory = (Pair) category;
        if (matchedCategory != null) {
            // Finds which spelling matched by scanning in list order, so it lands on the same
            // first hit the category search found; bankName is therefore non-null below.
            Iterator nameIterator = ((List) matchedCategory.getFirst()).iterator();
            while (true) {
                if (!nameIterator.hasNext()) {
                    break;
                }
                Object next = nameIterator.next();
                if (StringsKt.contains(normalized, (String) next, false)) {
                    match = next;
                    break;
                }
            }
            String bankName = (String) match;
            if (bankName == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            // Only the text after the bank name is searched for a card type. For example,
            // "中国建设银行储蓄卡" gives remainder "储蓄卡" and the result "建设银行储蓄卡"; with no card word the
            // suffix is empty.
            String remainder = StringsKt.substringAfter(normalized, bankName, "");
            // Credit wording is tested before debit wording, and both before the generic bank-card
            // word.
            return StringConcat.concat((String) matchedCategory.getSecond(), StringsKt.contains(remainder, "信用卡", false) || StringsKt.contains(remainder, "贷记卡", false) ? "信用卡" : StringsKt.contains(remainder, "储蓄卡", false) || StringsKt.contains(remainder, "借记卡", false) ? "储蓄卡" : StringsKt.contains(remainder, "银行卡", false) ? "银行卡" : "");
        }
        // Without detectWalletAndCard, text that names no alias and no bank yields null.
        if (!detectWalletAndCard) {
            return null;
        }
        if (StringsKt.contains(normalized, "支付宝", false)) {
            return "支付宝";
        }
        if (StringsKt.contains(normalized, "微信", false)) {
            return "微信";
        }
        if (StringsKt.contains(normalized, "云闪付", false)) {
            return "云闪付";
        }
        // Card-type words with no bank name give a generic card label, using the same credit,
        // debit, bank-card precedence.
        if (StringsKt.contains(normalized, "信用卡", false) || StringsKt.contains(normalized, "贷记卡", false)) {
            return "信用卡";
        }
        if (StringsKt.contains(normalized, "储蓄卡", false) || StringsKt.contains(normalized, "借记卡", false)) {
            return "储蓄卡";
        }
        if (StringsKt.contains(normalized, "银行卡", false)) {
            return "银行卡";
        }
        return null;
    }
}
