/*
 * Immutable value type for an account string with an optional family name, given name and gender.
 * equals and hashCode both use all four fields and treat a null optional field as equal only to
 * null, so instances behave consistently as map keys and set members.
 */
package com.sylenia.android.util;

public class UserInfo {
    private final String account;
    private final String familyName;
    private final Gender gender;
    private final String givenName;

    /**
     * The parameters put the family name before the given name and gender last, which differs from
     * the field order.
     */
    public UserInfo(String account, String familyName, String givenName, Gender gender) {
        this.account = account;
        this.familyName = familyName;
        this.gender = gender;
        this.givenName = givenName;
    }

    public UserInfo(String account) {
        this(account, null, null, null);
    }

    public String getAccount() {
        return account;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Gender getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            UserInfo userInfo = (UserInfo) o;

            // Unlike the other fields, account has no null branch, so this object's account must
            // be non-null; a different account on the other object yields false.
            if (!account.equals(userInfo.account)) {
                return false;
            }
            if (familyName != null ? !familyName.equals(userInfo.familyName) : userInfo.familyName != null) {
                return false;
            }
            // Enum constants are singletons, so an identity comparison is enough, and two null
            // genders match.
            if (gender != userInfo.gender) {
                return false;
            }
            return givenName != null ? givenName.equals(userInfo.givenName) : userInfo.givenName == null;

        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = account.hashCode();
        // Uses the usual 31-multiplier combination, with null fields contributing 0, which matches
        // how equals treats nulls as equal.
        result = 31 * result + (familyName != null ? familyName.hashCode() : 0);
        result = 31 * result + (givenName != null ? givenName.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        return result;
    }

    public enum Gender {
        MALE,
        FEMALE,
        OTHER
    }
}
