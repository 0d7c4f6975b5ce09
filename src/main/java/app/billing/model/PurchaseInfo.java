/*
 * Holds a plain, mutable copy of one Play Billing Purchase together with a user id supplied by the
 * caller, so the purchase can be kept or passed on without the library object. The Purchase
 * constructor fills every field in one pass. The no-argument constructor and the setters let the
 * fields be set one at a time instead.
 */
package app.billing.model;

import com.android.billingclient.api.Purchase;


public class PurchaseInfo
{
    private String packageName;

    private String orderId;

    private String purchaseToken;

    private String sku;

    private String userId;

    /**
     * Purchase time as given by Purchase.getPurchaseTime, in milliseconds since the epoch.
     */
    private long purchaseTime;

    private String purchaseData;

    private String signature;

    private String developerPayload;

    private int quantity;

    private boolean acknowledged;

    private boolean autoRenewing;

    private String obfuscatedAccountId;

    private String obfuscatedProfileId;

    /**
     * Leaves strings null, purchaseTime and quantity at zero, and both flags false until the
     * setters are called.
     */
    public PurchaseInfo()
    {

    }

    /**
     * Only the first entry of getSkus() is kept, so a purchase listing several skus keeps just one
     * of them. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public PurchaseInfo(Purchase purchase , String userId)
    {
        this.orderId = purchase.getOrderId();
        this.purchaseToken = purchase.getPurchaseToken();
        this.sku = purchase.getSkus().get(0);
        // The user id is not part of Purchase; it is taken as given and may be null.
        this.userId = userId;

        this.purchaseTime = purchase.getPurchaseTime();
        // The original JSON and the signature read below are the signed data and its signature,
        // kept together so a signature check can be run later.
        this.purchaseData = purchase.getOriginalJson();
        this.quantity = purchase.getQuantity();
        this.developerPayload = purchase.getDeveloperPayload();
        this.acknowledged = purchase.isAcknowledged();
        this.autoRenewing = purchase.isAutoRenewing();
        this.packageName = purchase.getPackageName();
        this.signature = purchase.getSignature();

        // getAccountIdentifiers() returns null when no account identifiers were set on the
        // purchase, which makes these calls throw. The catch then leaves both ids null while the
        // fields copied above stay filled.
        try
        {
            this.obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            this.obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Setters store values without checks, so the fields can drift away from any Purchase they
     * were first copied from.
     */
    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    public String getObfuscatedAccountId()
    {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId()
    {
        return obfuscatedProfileId;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public String getPurchaseData()
    {
        return purchaseData;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getSku()
    {
        return sku;
    }

    public String getUserId()
    {
        return userId;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }

    public boolean isAutoRenewing()
    {
        return autoRenewing;
    }

    public void setAcknowledged(boolean acknowledged)
    {
        this.acknowledged = acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing)
    {
        this.autoRenewing = autoRenewing;
    }

    public void setDeveloperPayload(String developerPayload)
    {
        this.developerPayload = developerPayload;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId)
    {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId)
    {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setPurchaseTime(long purchaseTime)
    {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseData(String purchaseData)
    {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }
}
