/*
 * Stand-in for the licence manager library, which can't be had here. It always refuses: initialize
 * throws, so every start that reaches the licence check ends there.
 */
package cn.com.torlario.license;

import java.io.InputStream;

public final class LicenseManager {

    private static final LicenseManager INSTANCE = new LicenseManager();

    private String licenseModel;

    private String licenseFile;

    private String macFile;

    private InputStream inputStream;

    private LicenseManager() {
    }

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public void setLicenseModel(String licenseModel) {
        this.licenseModel = licenseModel;
    }

    public void setLicenseFile(String licenseFile) {
        this.licenseFile = licenseFile;
    }

    public void setMacFile(String macFile) {
        this.macFile = macFile;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Checks the licence for the product; this stand-in holds no issuer key and so accepts none.
     */
    public String initialize(String productCode, String expendInfo) {
        throw new IllegalStateException("no valid licence for product " + productCode + " (" + licenseModel + " mode)");
    }
}
