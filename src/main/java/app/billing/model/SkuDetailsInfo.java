/*
 * Holds a plain, mutable copy of a Play Billing SkuDetails, so product and price data can be kept
 * or passed on without the library object. The SkuDetails constructor reads every field except
 * offerId in one pass. The no-argument constructor and the setters let a record be built or
 * changed field by field. Display strings and micro amounts are kept side by side for the same
 * prices.
 */
package app.billing.model;

import com.android.billingclient.api.SkuDetails;


public class SkuDetailsInfo
{
    private String productId;
    /**
     * Not read from SkuDetails, so it stays null unless setOfferId is called.
     */
    private String offerId;

    private String productType;
    private String description;

    private String title;
    /**
     * Formatted price string including the currency sign, meant for display. Use priceAmountMicros
     * for arithmetic instead.
     */
    private String price;
    private String priceCurrencyCode;

    /**
     * Price in micro-units, where 1,000,000 micros make one unit of priceCurrencyCode; for example
     * 7.99 is stored as 7990000.
     */
    private long priceAmountMicros;

    /**
     * Billing period as an ISO 8601 duration string, such as "P1M" for one month.
     */
    private String subscriptionPeriod;

    private String freeTrialPeriod;
    private String iconUrl;
    private String originalJson;

    private String introductoryPrice;
    private String introductoryPricePeriod;
    /**
     * Introductory price in micro-units on the same scale as priceAmountMicros.
     */
    private long introductoryPriceAmountMicros;

    /**
     * Number of billing periods the introductory price applies to.
     */
    private int introductoryPriceCycles;

    /**
     * Formatted price without any discount, with originalPriceAmountMicros as its micro-unit
     * amount.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;

    /**
     * Leaves strings null and numeric fields at zero until the setters are called.
     */
    public SkuDetailsInfo()
    {
    }

    /**
     * Each value is read once, when the object is built. productId comes from getSku(), and
     * offerId is left unset.
     */
    public SkuDetailsInfo(SkuDetails skuDetails)
    {
        productId = skuDetails.getSku();

        productType = skuDetails.getType();
        price = skuDetails.getPrice();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();
        freeTrialPeriod = skuDetails.getFreeTrialPeriod();
        introductoryPriceAmountMicros = skuDetails.getIntroductoryPriceAmountMicros();
        introductoryPrice = skuDetails.getIntroductoryPrice();
        introductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
        introductoryPriceCycles = skuDetails.getIntroductoryPriceCycles();
        subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        iconUrl = skuDetails.getIconUrl();
        originalPrice = skuDetails.getOriginalPrice();
        originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
        // The full JSON that the values above were read from, kept so they can be read again from
        // the raw data.
        originalJson = skuDetails.getOriginalJson();
    }

    /**
     * Setters store values without checks, and none of them updates originalJson to match.
     */
    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getFreeTrialPeriod()
    {
        return freeTrialPeriod;
    }

    public String getOriginalJson()
    {
        return originalJson;
    }

    public String getIntroductoryPricePeriod()
    {
        return introductoryPricePeriod;
    }

    public long getIntroductoryPriceAmountMicros()
    {
        return introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles()
    {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getOriginalPrice()
    {
        return originalPrice;
    }

    public long getOriginalPriceAmountMicros()
    {
        return originalPriceAmountMicros;
    }

    public String getProductType()
    {
        return productType;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getPrice()
    {
        return price;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod)
    {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setOriginalJson(String originalJson)
    {
        this.originalJson = originalJson;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod)
    {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros)
    {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles)
    {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIntroductoryPrice(String introductoryPrice)
    {
        this.introductoryPrice = introductoryPrice;
    }

    public void setOriginalPrice(String originalPrice)
    {
        this.originalPrice = originalPrice;
    }
}
