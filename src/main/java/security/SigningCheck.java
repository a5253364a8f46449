package security;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import app.alarm.BuildIdentity;

import checks.Checks;

import collections.ArrayOps;
import collections.CollectionCopies;
import collections.CollectionOps;
import collections.EmptyLists;

import expo.modules.dodospeech.DodoFunctionDispatch;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;

import text.StringEdits;
import text.TextOps;

/**
 * The app's signing check, moved here from ScreenUtils with its lines unchanged.
 */
public final class SigningCheck {
    /**
     * Written by computeScaleMatrix on every call. Volatile so other threads see the latest
     * identity without locking.
     */
    public static volatile BuildIdentity signatureInfo;

    /**
     * Reads the app's signing certificates, stores the result in signatureInfo and returns it. Any
     * failure reading package info leaves both lists empty, giving a null first hash and trusted
     * == false.
     */
    public static BuildIdentity computeScaleMatrix(ContextWrapper context) {
        Context applicationContext = context.getApplicationContext();
        Checks.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Pair pair;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            PackageInfo packageInfo = sdkInt >= 28
                    ? applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 134217728)
                    : applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 64);
            // From API 28 the first list holds the current content signers. With multiple signers
            // the second list is the same list. With a single signer it is the certificate
            // history, so earlier certificates in a rotation can also match.
            if (sdkInt >= 28) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] apkContentsSigners = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
                List contentSigners = ArrayOps.toList(apkContentsSigners == null ? new Signature[0] : apkContentsSigners);
                List certificateSigners;
                if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                    certificateSigners = contentSigners;
                } else {
                    Signature[] history = signingInfo != null ? signingInfo.getSigningCertificateHistory() : null;
                    certificateSigners = ArrayOps.toList(history == null ? new Signature[0] : history);
                }
                pair = new Pair(contentSigners, certificateSigners);
            } else {
                // Before API 28 one signature list serves for both the reported hash and the trust
                // check.
                Signature[] signatureArr = packageInfo.signatures;
                List signerList = ArrayOps.toList(signatureArr == null ? new Signature[0] : signatureArr);
                pair = new Pair(signerList, signerList);
            }
        } catch (Exception exception) {
            EmptyLists emptyList = EmptyLists.INSTANCE;
            pair = new Pair(emptyList, emptyList);
        }
        List list = (List) pair.getFirst();
        List list2 = (List) pair.getSecond();
        Iterable<Signature> iterable = list;
        ArrayList arrayList = new ArrayList(CollectionCopies.collectionSizeOrDefault(iterable));
        for (Signature signature : iterable) {
            arrayList.add(sha256Hex(signature));
        }
        Iterable<Signature> iterable2 = list2;
        ArrayList arrayList2 = new ArrayList(CollectionCopies.collectionSizeOrDefault(iterable2));
        for (Signature signature2 : iterable2) {
            arrayList2.add(sha256Hex(signature2));
        }
        // Entries may be separated by ',', ';' or '|'. Each is normalised the same way as the
        // computed hashes, and empty entries are dropped, so stray separators add nothing.
        Iterable trustedEntries = (Iterable) TextOps.split("FAC61745DC0903786FB9EDE62A962B399F7348F0BB6F899B8332667591033B9C", new char[]{',', ';', '|'});
        ArrayList arrayList3 = new ArrayList(CollectionCopies.collectionSizeOrDefault(trustedEntries));
        for (String entry : (Iterable<String>) trustedEntries) {
            arrayList3.add(normalizeHex(entry));
        }
        ArrayList arrayList4 = new ArrayList();
        for (Object obj : arrayList3) {
            if (((String) obj).length() > 0) {
                arrayList4.add(obj);
            }
        }
        Set trustedHashes = CollectionOps.toSet(arrayList4);
        // trusted when any signing certificate matches a known fingerprint
        boolean trusted = false;
        // Both sides go through normalizeHex, so case and colon separators do not affect the
        // match.
        Iterator iterator = arrayList2.iterator();
        while (iterator.hasNext()) {
            if (trustedHashes.contains(normalizeHex((String) iterator.next()))) {
                trusted = true;
                break;
            }
        }
        String packageName = applicationContext.getPackageName();
        Checks.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // The reported hash is the first current signer, while trust comes from the second list.
        // The two can differ when a certificate history is used.
        String firstHash = (String) CollectionOps.firstOrNull(arrayList);
        return signatureInfo = new BuildIdentity(packageName, firstHash, trusted);
    }

    /**
     * Checked exceptions from the digest are rethrown unchanged through rethrowUnchecked, not
     * wrapped.
     */
    public static final String sha256Hex(Signature signature) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            Checks.checkNotNullExpressionValue(digest, "digest(...)");
            return ArrayOps.joinToString(digest, new DodoFunctionDispatch(21));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Removes every ':', trims surrounding whitespace and uppercases with Locale.ROOT. For example
     * " ab:cd " becomes "ABCD". Locale.ROOT keeps the result independent of the device language.
     */
    public static String normalizeHex(String str) {
        return TextOps.trim(StringEdits.replace(str, ":", "")).toString().toUpperCase(Locale.ROOT);
    }
    /**
     * The cast to T is erased at run time, so the original throwable is thrown as-is without being
     * declared. The return type only lets callers write "throw rethrowUnchecked(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
