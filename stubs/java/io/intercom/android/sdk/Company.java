// Stand-in for the Intercom SDK (not served): the company (club) of a user.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Company {
    final Map<String, Object> attributes = new LinkedHashMap<>();

    public static class Builder {
        private final Company company = new Company();

        public Builder withName(String name) {
            company.attributes.put("name", name);
            return this;
        }

        public Builder withCompanyId(String id) {
            company.attributes.put("company_id", id);
            return this;
        }

        public Builder withCustomAttributes(Map<String, ?> attributes) {
            // Merged beside name and plan here; the Intercom SDK sends them nested under
            // custom_attributes.
            company.attributes.putAll(attributes);
            return this;
        }

        public Builder withPlan(String plan) {
            company.attributes.put("plan", plan);
            return this;
        }

        public Company build() {
            return company;
        }
    }
}
