package pl.belsavia;

public final class BuildConfig {
    public static final String APPLICATION_ID = "pl.belsavia";
    public static final String BUILD_TYPE = "release";
    public static final String CEIDG_API_BASE_URL = "https://datastore.ceidg.gov.pl";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "production";
    public static final String ORLEN_API_BASE_URL = "https://mobile-api.example";
    public static final String ORLEN_PAY_API_BASE_URL = "https://pay-api.example";
    public static final String ORLEN_PAY_API_HOST = "pay-api.example";
    public static final String ORLEN_PAY_API_HOST_PIN_ONE = "sha256/6amqaf8rreIGbDKzeOZELlpfSJ58q/Bw/NpWNx4umaE=";
    public static final String ORLEN_PAY_API_HOST_PIN_THREE = "sha256/qiYwp7YXsE0KKUureoyqpQFubb5gSDeoOoVxn6tmfrU=";
    public static final String ORLEN_PAY_API_HOST_PIN_TWO = "sha256/51GveKNrpJjtGpXY5QDx03s3YTQwaQic6dWBqo3zX6s=";
    public static final int VERSION_CODE = 2013000140;
    public static final String VERSION_NAME = "3.7.0";
}
