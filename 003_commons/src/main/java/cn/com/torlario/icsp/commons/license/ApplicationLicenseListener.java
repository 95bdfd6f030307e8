/*
 * Checks a product license while the Spring Boot environment is being prepared, and stops the JVM
 * when the check fails. The first event is let through when the Spring Cloud bootstrap listener is
 * present and enabled, and a shared static counter records this. Each later event is validated.
 * Validation reads license settings from the environment, can fall back to a classpath scan for a
 * .lic file, and gives an InputStream to the LicenseManager singleton before calling initialize.
 */
package cn.com.torlario.icsp.commons.license;

import cn.com.torlario.license.LicenseManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.util.ClassUtils;

/**
 * 许可证校验，当校验失败时系统会退出
 */
public final class ApplicationLicenseListener
        implements ApplicationListener<ApplicationEnvironmentPreparedEvent>, Ordered {

    private static final Logger logger = Logger.getLogger(MethodHandles.lookup().lookupClass().getName());

    /**
     * Static, so it is shared by every listener instance; it counts the bootstrap event already
     * let through, so only the first such event skips validation.
     */
    private static AtomicInteger cur = new AtomicInteger(0);

    private final String bootstrap = "org.springframework.cloud.bootstrap.BootstrapApplicationListener";
    // 产品的全局唯一编码
    private static final String PRODUCT_CODE = "0000001122";

    private static final String EXPEND_INFO = "YUDP";

    /**
     * springboot的环境实例
     */
    private Environment env;

    /**
     * 校验模式
     */
    private String licenseModel = "PRO";
    /**
     * 授权许可文件的路径
     */
    private String licenseFile;
    /**
     * 许可证内容字符串
     */
    private String licenseContext;

    private LicenseManager lManager = LicenseManager.getInstance();

    /**
     * springboot启动加载Listener
     */
    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
        // 首次的引导程序事件直接放行，其余情况校验许可证
        if (isBootStrap(event.getEnvironment()) && cur.get() == 0) {
            // After this increment, any later event is validated even when bootstrap still
            // applies.
            cur.incrementAndGet();
        } else if (!validateLicense(event.getEnvironment())) {
            // Exits with status 0 when validation returns false; validateLicense catches every
            // Throwable, so failures reach this point as false rather than as exceptions.
            System.exit(0);
        }
    }

    /**
     * 判断微服务的引导程序，如果是引导配置就直接放行
     *
     * @param env springboot的环境实例
     * @return 是否是引导类
     */
    boolean isBootStrap(Environment env) {
        // A null class loader means the default one is used; the property defaults to true, so
        // bootstrap counts as on whenever the class is present and the property is absent.
        return ClassUtils.isPresent(bootstrap, null)
                && env.getProperty("spring.cloud.bootstrap.enabled", Boolean.class, true);
    }

    /**
     * 校验许可证正确性
     *
     * @param env springboot的环境实例
     * @return 校验许可证结果
     */
    private boolean validateLicense(Environment env) {
        Formatter formatter = new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getMessage();
            }
        };
        // The console handler prints only the raw message text, and parent handlers are turned off
        // so that messages are not printed a second time in the root logger's format.
        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setFormatter(formatter);
        logger.setUseParentHandlers(false);
        logger.addHandler(consoleHandler);

        this.env = env;
        boolean check = true;
        try {
            setLicenseConfig();
            // The value returned by initialize is appended to the success message; a Throwable
            // from setLicenseConfig or initialize becomes a severe log line and a false result.
            logger.info("License authorization succeeded:" + lManager.initialize(PRODUCT_CODE, EXPEND_INFO));
        } catch (Throwable e) {
            logger.severe("License verification failed! Exception information:" + e.getMessage() + System.getProperty("line.separator"));
            check = false;
        }
        return check;
    }

    private void setLicenseConfig() {
        String licenseMacFile = "";
        InputStream inputStream = null;
        // The model stays PRO unless license.licenseModel is set.
        licenseModel = (this.env.getProperty("license.licenseModel") == null ? licenseModel : this.env
                .getProperty("license.licenseModel"));
        licenseContext = this.env.getProperty("license.licenseContext");
        licenseFile = this.env.getProperty("license.licenseFile");

        // The classpath root is scanned, one level deep, only when neither inline content nor a
        // path is configured; the first name matching the pattern becomes licenseFile. I/O and URI
        // errors are ignored, which leaves licenseFile empty.
        if (StringUtils.isEmpty(licenseContext) && StringUtils.isEmpty(licenseFile)) {
            try {
                Files.find(Paths.get(Thread.currentThread().getContextClassLoader().getResource("").toURI()), 1,
                        (path, basicFileAttributes) -> path.getFileName().toString().matches("^YTEC-\\d{10}-\\d-\\d{10}.lic$"))
                        .findFirst()
                        .ifPresent(path -> {
                            licenseFile = path.toString();
                            lManager.setLicenseFile(licenseFile);
                        });
            } catch (IOException | URISyntaxException ignored) {
            }
        }

        licenseMacFile = this.env.getProperty("license.licenseMacFile");

        lManager.setLicenseModel(licenseModel);


        // Inline content takes priority over a file path; with neither one, a RuntimeException is
        // thrown, and validateLicense turns it into a failed check.
        if (licenseContext != null && !"".equals(licenseContext)) {
            inputStream = getLicContextInputStream(licenseContext);
        } else if (StringUtils.isNotEmpty(licenseFile)) {
            inputStream = getLicFileInputStream(licenseFile);
        } else {
            throw new RuntimeException("License file:" + licenseFile + "read exception!!!");
        }
        lManager.setMacFile(licenseMacFile);
        lManager.setInputStream(inputStream);
    }

    /**
     * 获取许可证内容输入流
     */
    private InputStream getLicContextInputStream(String licenseContext) {
        // Uses the platform default charset to turn the content into bytes.
        return new ByteArrayInputStream(licenseContext.getBytes());
    }

    /**
     * 获取许可证信息文件输入流
     */
    private InputStream getLicFileInputStream(String licenseFile) {
        InputStream inputStream;
        File tf = new File(licenseFile);
        // A path that exists on the file system is opened directly; otherwise it is looked up as a
        // classpath resource, and a failed lookup becomes a RuntimeException.
        if (tf.exists()) {
            try {
                inputStream = new FileInputStream(tf);
            } catch (FileNotFoundException e) {
                throw new RuntimeException("License file:" + licenseFile + "read exception!!!");
            }
        } else {
            try {
                Resource resource = new ClassPathResource(licenseFile);
                inputStream = resource.getInputStream();
            } catch (Exception e) {
                throw new RuntimeException("License file:" + licenseFile + "does not exist!!!");
            }
        }
        return inputStream;
    }

    @Override
    public int getOrder() {
        // Runs just before the lowest precedence, after listeners that have higher precedence.
        return Ordered.LOWEST_PRECEDENCE - 1;
    }

}
