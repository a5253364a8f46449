/*
 * Holds one ambient prompt candidate as an immutable value: ten public final fields set once by
 * the constructor, with equals, hashCode and toString defined over all of them so that two
 * candidates with the same contents compare equal and can serve as set or map keys.
 */
package app.overlay;

import java.util.Objects;

/** A single ambient prompt candidate with its timing window and optional action. */
public final class AmbientCandidate {
  public final String candidateId;
  public final String source;
  public final String title;
  public final String body;
  public final String pose;
  public final int priority;
  /**
   * Start of the timing window, kept as a raw long and compared by exact value in equals.
   */
  public final long notBefore;
  public final long validUntil;
  public final String actionLabel;
  public final String deepLinkAction;

  /**
   * Stores each argument as given with no checks, so null strings pass through here and only show
   * up later in hashCode.
   */
  public AmbientCandidate(
      String candidateId, String source, String title, String body, String pose, int priority,
      long notBefore, long validUntil, String actionLabel, String deepLinkAction) {
    this.candidateId = candidateId;
    this.source = source;
    this.title = title;
    this.body = body;
    this.pose = pose;
    this.priority = priority;
    this.notBefore = notBefore;
    this.validUntil = validUntil;
    this.actionLabel = actionLabel;
    this.deepLinkAction = deepLinkAction;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof AmbientCandidate)) {
      return false;
    } else {
      AmbientCandidate that = (AmbientCandidate) other;
      // Objects.equals treats two null strings as equal, so a candidate with no deep link equals
      // another with none when all other fields match.
      if (!Objects.equals(this.candidateId, that.candidateId)) {
        return false;
      } else if (!Objects.equals(this.source, that.source)) {
        return false;
      } else if (!Objects.equals(this.title, that.title)) {
        return false;
      } else if (!Objects.equals(this.body, that.body)) {
        return false;
      } else if (!Objects.equals(this.pose, that.pose)) {
        return false;
      } else if (this.priority != that.priority) {
        return false;
      } else if (this.notBefore != that.notBefore) {
        return false;
      } else if (this.validUntil != that.validUntil) {
        return false;
      } else if (!Objects.equals(this.actionLabel, that.actionLabel)) {
        return false;
      } else {
        return Objects.equals(this.deepLinkAction, that.deepLinkAction);
      }
    }
  }

  @Override
  public int hashCode() {
    String link = this.deepLinkAction;
    int linkHash;
    if (link == null) {
      linkHash = 0;
    } else {
      linkHash = link.hashCode();
    }

    // Folds the fields in declaration order with multiplier 31. Every string field except
    // deepLinkAction is dereferenced directly, so those fields must be non-null before hashing.
    // Long.hashCode(v) is (int)(v ^ (v >>> 32)), so a notBefore of 5 contributes 5.
    return (((((((((this.candidateId.hashCode() * 31 + this.source.hashCode()) * 31
        + this.title.hashCode()) * 31 + this.body.hashCode()) * 31 + this.pose.hashCode()) * 31
        + Integer.hashCode(this.priority)) * 31 + Long.hashCode(this.notBefore)) * 31
        + Long.hashCode(this.validUntil)) * 31 + this.actionLabel.hashCode()) * 31) + linkHash;
  }

  @Override
  public String toString() {
    // StringBuilder.append writes a null field as the text null, so toString does not fail on
    // missing values.
    StringBuilder builder = new StringBuilder("AmbientCandidate(id=");
    builder.append(this.candidateId);
    builder.append(", source=");
    builder.append(this.source);
    builder.append(", title=");
    builder.append(this.title);
    builder.append(", body=");
    builder.append(this.body);
    builder.append(", pose=");
    builder.append(this.pose);
    builder.append(", priority=");
    builder.append(this.priority);
    builder.append(", notBefore=");
    builder.append(this.notBefore);
    builder.append(", validUntil=");
    builder.append(this.validUntil);
    builder.append(", actionLabel=");
    builder.append(this.actionLabel);
    builder.append(", deepLinkAction=");
    builder.append(this.deepLinkAction);
    builder.append(")");
    return builder.toString();
  }
}
