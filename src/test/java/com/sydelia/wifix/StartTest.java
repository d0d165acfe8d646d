package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheMainScreen() throws Exception {
        launch();
        System.out.println(rows());
    }
}
