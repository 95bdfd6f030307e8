package cn.com.torlario.icsp.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * A host of the starters: scans the project's components and enables its Feign clients.
 */
@SpringBootApplication(scanBasePackages = "cn.com.torlario.icsp")
@EnableFeignClients(basePackages = "cn.com.torlario.icsp")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
