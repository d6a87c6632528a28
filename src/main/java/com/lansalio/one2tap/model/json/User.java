/*
 * Maps a user record from JSON, with snake_case keys bound through @SerializedName, and derives a
 * subscription id and vCard 4.0 text from it. A subscription counts as active only when its
 * is_active flag is set and its site equals a string resource, which is read lazily through the
 * application instance. getSubscriptionId and hasActiveSubscription both scan the list in order
 * with that test, and getVCard embeds the id that getSubscriptionId returns. Both scans need
 * subscriptions to be set.
 */
package com.lansalio.one2tap.model.json;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.google.gson.annotations.SerializedName;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.io.chain.ChainingTextWriter;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.StructuredName;
import ezvcard.property.Uid;

import java.util.List;

public class User
{
    @SerializedName("birth_date")
    protected String birthDate;
    protected String email;
    @SerializedName("first_name")
    protected String firstName;
    @SerializedName("identification_number")
    protected String idNumber;
    @SerializedName("identification_type")
    protected String idType;
    @SerializedName("last_name")
    protected String lastName;
    @SerializedName("phone_number")
    protected String phoneNumber;
    @SerializedName("phone_prefix")
    protected String phonePrefix;
    protected List<Subscription> subscriptions;
    @SerializedName("id")
    protected Integer userId;

    public static class Subscription
    {
        @SerializedName("is_active")
        protected boolean active;
        /**
         * Cache for the expected site string, filled on first use by getSiteCorrectValue.
         */
        protected String correctSite;
        protected int id;
        protected String site;

        public int getId()
        {
            return id;
        }

        /**
         * Looks up the subscription_site resource once through the application singleton and
         * reuses the cached copy after that, so the application must already exist at the first
         * call.
         */
        protected String getSiteCorrectValue()
        {
            if (correctSite == null) {
                correctSite = One2TapApplication.getInstance().getString(R.string.subscription_site);
            }

            return correctSite;
        }

        /**
         * Requires both the flag and a site match, so is_active true with another site still gives
         * false. The flag is checked first, so site is only compared, and must be non-null, when
         * the flag is set.
         */
        public boolean isActive()
        {
            return active && site.equals(getSiteCorrectValue());
        }

        public void setActive(boolean active)
        {
            this.active = active;
        }

        public void setId(int id)
        {
            this.id = id;
        }
    }

    public String getBirthDate()
    {
        return birthDate;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getIdNumber()
    {
        return idNumber;
    }

    public String getIdType()
    {
        return idType;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getPhonePrefix()
    {
        return phonePrefix;
    }

    /**
     * @return int
     */
    public int getSubscriptionId()
    {
        // Returns the id of the first active subscription in list order, and 0 when none is
        // active, so callers cannot tell an id of 0 from no active subscription.
        for (Subscription subscription : subscriptions) {
            if (subscription.isActive()) {
                return subscription.getId();
            }
        }

        return 0;
    }

    public List<Subscription> getSubscriptions()
    {
        return subscriptions;
    }

    public Integer getUserId()
    {
        return userId;
    }

    /**
     * @return String
     */
    public String getVCard()
    {
        VCard vcard = new VCard();
        StructuredName name = new StructuredName();
        String fullName;

        if (getFirstName() != null) {
            name.setGiven(getFirstName());
        }

        if (getLastName() != null) {
            name.setFamily(getLastName());
        }

        // Attaches the structured name only when at least one part was set, so a user with no
        // names gets no N property.
        if (name.getGiven() != null || name.getFamily() != null) {
            vcard.setStructuredName(name);
        }

        // Joins the names that are present with one space: "Ana" and "Ruiz" give "Ana Ruiz", and a
        // last name alone gives "Ruiz".
        fullName = getFirstName();
        if (getLastName() != null) {
            if (fullName != null) {
                fullName += " " + getLastName();
            } else {
                fullName = getLastName();
            }
        }

        if (fullName != null && !fullName.trim().isEmpty()) {
            vcard.setFormattedName(fullName);
        }

        if (getEmail() != null && !getEmail().trim().isEmpty()) {
            vcard.addEmail(getEmail(), EmailType.HOME);
        }

        // Adds the prefix only in front of a non-blank number: "+57" and "3001234567" give
        // "+573001234567", while a prefix with no number is dropped.
        String phonePrefixValue = getPhoneNumber();
        if (getPhonePrefix() != null && phonePrefixValue != null && !phonePrefixValue.trim().isEmpty()) {
            phonePrefixValue = getPhonePrefix() + phonePrefixValue;
        }

        if (phonePrefixValue != null && !phonePrefixValue.trim().isEmpty()) {
            vcard.addTelephoneNumber(phonePrefixValue, TelephoneType.CELL);
        }

        // The identification number becomes the UID and the identification type becomes its TYPE
        // parameter, both passed exactly as stored.
        Uid idInformation = new Uid(getIdNumber());
        idInformation.setParameter("TYPE", getIdType());
        vcard.setUid(idInformation);

        // Stores the first active subscription id as the extended property SID, which is written
        // as "0" when none is active.
        vcard.addExtendedProperty("SID", "" + getSubscriptionId());

        // Serializes this single card as vCard 4.0 text and returns that text.
        ChainingTextWriter write = Ezvcard.write(vcard);
        write.version(VCardVersion.V4_0);

        return write.go();
    }

    /**
     * Uses the same isActive test as getSubscriptionId and returns true at the first active entry,
     * so it stays correct even when an active subscription has id 0.
     */
    public boolean hasActiveSubscription()
    {
        for (Subscription subscription : subscriptions) {
            if (subscription.isActive()) {
                return true;
            }
        }

        return false;
    }

    public void setBirthDate(String birthDate)
    {
        this.birthDate = birthDate;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setIdNumber(String idNumber)
    {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType)
    {
        this.idType = idType;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setPhonePrefix(String phonePrefix)
    {
        this.phonePrefix = phonePrefix;
    }

    public void setSubscriptions(List<Subscription> subscriptions)
    {
        this.subscriptions = subscriptions;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    /**
     * Lists only the scalar fields and leaves out the subscriptions.
     */
    @Override
    public String toString()
    {
        return "User{" +
            "userId=" + userId +
            ", email='" + email + '\'' +
            ", firstName='" + firstName + '\'' +
            ", lastName='" + lastName + '\'' +
            ", phonePrefix='" + phonePrefix + '\'' +
            ", phoneNumber='" + phoneNumber + '\'' +
            ", birthDate='" + birthDate + '\'' +
            ", idType='" + idType + '\'' +
            ", idNumber='" + idNumber + '\'' +
        '}';
    }
}
