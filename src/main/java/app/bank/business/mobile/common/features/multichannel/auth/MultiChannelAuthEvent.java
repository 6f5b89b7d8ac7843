/*
 * Event that carries one AuthRequestDto in a public final field. Equality and hashing delegate to
 * that DTO, so two events holding equal DTOs compare equal. An event holding null equals only
 * another event holding null, and it hashes to 0.
 */
package app.bank.business.mobile.common.features.multichannel.auth;

import java.util.Objects;

import app.payments.events.Event;

public final class MultiChannelAuthEvent extends Event {
    public final AuthRequestDto mMultiChannelAuthRequestDTO;

    public MultiChannelAuthEvent(AuthRequestDto mMultiChannelAuthRequestDTO) {
        this.mMultiChannelAuthRequestDTO = mMultiChannelAuthRequestDTO;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MultiChannelAuthEvent)) {
            return false;
        }
        return Objects.equals(mMultiChannelAuthRequestDTO, ((MultiChannelAuthEvent) other).mMultiChannelAuthRequestDTO);
    }

    @Override
    public int hashCode() {
        AuthRequestDto dto = mMultiChannelAuthRequestDTO;
        return dto != null ? dto.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Embeds the DTO's own toString output, or null.
        return "MultiChannelAuthEvent(mMultiChannelAuthRequestDTO=" + mMultiChannelAuthRequestDTO + ")";
    }
}
