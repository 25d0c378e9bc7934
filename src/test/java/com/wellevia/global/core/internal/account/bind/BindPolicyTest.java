/* Binding is allowed only when the unbind config is on and the type is not forbidden. */
package com.wellevia.global.core.internal.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellevia.global.core.internal.account.bind.config.UnbindConfigRepository;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BindPolicyTest {

    @Test
    public void unbindConfigDecidesBind() {
        UnbindConfigRepository.updateConfig(true, List.of(3));
        assertTrue(BindFacade.canBind(2));
        assertFalse(BindFacade.canBind(3));

        List<Integer> ran = new ArrayList<>();
        BindFacade.ensureConfigThen(null, () -> ran.add(1)); // cached: runs at once, no request
        assertEquals(List.of(1), ran);

        UnbindConfigRepository.updateConfig(false, List.of());
        assertFalse(BindFacade.canBind(2));
    }
}
