// Stand-in for Realm's API: import flags (passed through, not used by the in-memory store).
package io.realm;

public enum ImportFlag { CHECK_SAME_VALUES_BEFORE_SET }
