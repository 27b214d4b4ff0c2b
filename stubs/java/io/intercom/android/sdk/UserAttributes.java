// Stand-in for the Intercom SDK (not served): the attributes of a user.
package io.intercom.android.sdk;

public class UserAttributes {
    final Company company;

    private UserAttributes(Company company) {
        this.company = company;
    }

    public static class Builder {
        private Company company;

        public Builder withCompany(Company company) {
            this.company = company;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(company);
        }
    }
}
