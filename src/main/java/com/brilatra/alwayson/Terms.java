/*
 * Displays a fixed terms-and-conditions text. onCreate builds one HTML string, converts it with
 * Html.fromHtml so that the bold tags and line breaks render as styled text, and sets the result
 * on the layout's TextView.
 */
package com.brilatra.alwayson;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Extends the framework Activity directly rather than AppCompatActivity, unlike
 * PermissionsActivity, so AppCompat helpers such as getSupportActionBar are not available here.
 */
public class Terms extends Activity {

	/**
	 * Kept as a field but used only inside onCreate.
	 */
	private TextView termsText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which looks up termsTxt in this layout.
        setContentView(R.layout.terms_activity);

        termsText = findViewById(R.id.termsTxt);

        // The string is HTML markup, not plain text: <b> becomes bold and <br/> a line break.
        // Plain newlines would be collapsed to spaces by the HTML parser, which is why every break
        // is written as a tag. Straight double quotes are escaped with backslashes for Java, while
        // the curly apostrophes are ordinary characters and pass through unchanged. The
        // concatenation of literals is folded into a single constant at compile time.
        String terms = "<b>USE OF APPLICATION:</b><br/>Examplesoft grants you the non-exclusive, non-transferable, limited right and license to install and use this Application solely and exclusively for your personal use. "
        		+"You may not use the Application in any manner that could damage, disable, overburden, or impair the Application (or servers or networks connected to the Application), "
        		+"nor may you use the Application in any manner that could interfere with any other party’s use and enjoyment of the Application (or servers or networks connected to the Application). "
        		+"You agree that you are solely responsible for (and that Examplesoft has no responsibility to you or to any third party for) your use of the Application, any breach of your obligations "
        		+"under the Terms and Conditions, and for the consequences (including any loss or damage which Examplesoft may suffer) of any such breach. "
        		+"<br/>You will not, and will not allow any third party to, (i) copy, sell, license, distribute, transfer, modify, adapt, translate, prepare derivative works from, decompile, "
        		+"reverse engineer, disassemble or otherwise attempt to derive source code from the Application or content that may be presented or accessed through the Application for any purpose, "
        		+"unless otherwise permitted, (ii) take any action to circumvent or defeat the security or content usage rules provided, deployed or enforced by any functionality (including without limitation "
        		+"digital rights management functionality) contained in the Application, (iii) use the Application to access, copy, transfer, transcode or retransmit content in violation of any law or third party rights, "
        		+"or (iv) remove, obscure, or alter Examplesoft’s or any third party copyright notices, trademarks, or other proprietary rights notices affixed to or contained within or accessed in conjunction with or through the Application."
        		+"<br/><br/><b>TERMS AND CONDITIONS:</b><br/>If you do not accept the Terms and Conditions stated below, please do not use this application and uninstall it immediately. <br/>"
        		+"The Application is provided \"AS IS\" and without warranty of any kind whatsoever. Examplesoft disclaims any warranty regarding the Application & its use, including any implied warranty of merchantability, "
        		+"fitness for a particular purpose, or for failure of performance and non-infringement. In case of any accident, loss or damage happens to mobile device or any person "
        		+"or anything else, then Examplesoft cannot be held responsible for the same. "
        		+"This Application can cause battery to drain more due to screen is ON most times. With appropriate settings of the Application, battery drain can be minimized effectively "
        		+"and will be better efficient for mobile screen. "
        		+"Examplesoft does not warrant that the Application will be free from defects or errors. You agree that downloading and use of the Application is solely at your own risk and that Examplesoft is not responsible for any damages or "
        		+"losses whatsoever, without limitation, resulting from your downloading or use of, or your reliance upon, this Application. By downloading the Application you "
        		+"expressly agree to hold Examplesoft, our directors, officers, employees, developers and agents harmless from any claims, actions, demands, liabilities, "
        		+"judgments, settlements, loss, harm, injury, or damages whatsoever, and without limitation, resulting from or arising out of the downloading or use of the Application."
        		+"<br/><br/>Copyright - Examplesoft 2021. All rights reserved.";
        
        // Html.fromHtml returns a Spanned, so the TextView keeps the bold styling; setting the raw
        // string would show the tags as literal text.
        termsText.setText(Html.fromHtml(terms));
        // Together with LinkMovementMethod, this lets the TextView respond to taps on any link
        // spans in the parsed text; that movement method also lets the text scroll inside the
        // view.
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
	
}
