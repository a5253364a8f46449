/*
 * Holds a package name, an optional signing certificate SHA-256 and a trusted flag, with value
 * equality over those three fields. The build number 212 is not a field. It is folded into
 * hashCode as a constant and printed by toString, so it never changes equality or distinguishes
 * instances.
 */
package app.alarm;

import kotlin.jvm.internal.Intrinsics;
import strings.StringConcat;

public final class BuildIdentity {
    public final String packageName;
    public final String signingCertificateSha256;
    public final boolean trusted;

    public BuildIdentity(String packageName, String signingCertificateSha256, boolean trusted) {
        this.packageName = packageName;
        this.signingCertificateSha256 = signingCertificateSha256;
        this.trusted = trusted;
    }

    /**
     * Package name is compared with equals and so must be non-null; the certificate uses null-safe
     * areEqual, so two null certificates count as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BuildIdentity)) {
            return false;
        }
        BuildIdentity that = (BuildIdentity) other;
        return this.packageName.equals(that.packageName)
                && Intrinsics.areEqual(this.signingCertificateSha256, that.signingCertificateSha256)
                && this.trusted == that.trusted;
    }

    public int hashCode() {
        int result = this.packageName.hashCode();
        // 49619 is the hash of the build number "212".
        int result2 = ((result * 31) + 49619) * 31;
        String str = this.signingCertificateSha256;
        // A null certificate hashes as 0, which keeps hashCode consistent with the null-tolerant
        // equals.
        return ((result2 + (str == null ? 0 : str.hashCode())) * 31) + Boolean.hashCode(this.trusted);
    }

    /**
     * The printed type name is AppBuildIdentity, not the class name.
     */
    public String toString() {
        return StringConcat.builderOf("AppBuildIdentity(packageName=", this.packageName,
                ", buildNumber=212, signingCertificateSha256=", this.signingCertificateSha256, ", trusted=")
                .append(this.trusted).append(")").toString();
    }
}
