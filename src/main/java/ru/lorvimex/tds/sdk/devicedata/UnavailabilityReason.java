package ru.lorvimex.tds.sdk.devicedata;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Причина недоступности параметра
 */
public enum UnavailabilityReason {
    /**
     * Функция недоступна по юридическим причинам (ограничение на рынке или региональное ограничение)
     */
    MARKET_OR_REGIONAL_RESTRICTION("RE01"),
    /**
     * Функция недоступна по причине отсутствия поддержки в ОС или технических ограничений устройства.
     */
    PARAM_NOT_SUPPORTED("RE02"),
    /**
     * Функция недоступна из-за отсутствия разрешения пользователя.
     */
    PERMISSION_REQUIRED("RE03"),
    /**
     * Функция недоступна в настоящее время по непредотвратимой причине.
     */
    VALUE_IS_BLANK("RE04");

    /**
     * Short code that is written to JSON in place of the enum name.
     */
    public final String value;

    UnavailabilityReason(String value) {
        this.value = value;
    }

    @Override
    @NonNull
    @JsonValue
    public String toString() {
        return value;
    }
}
