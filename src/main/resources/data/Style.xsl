<?xml version="1.0" encoding="UTF-8"?>
<!-- The style shared by the HTML views of a spectrum scan data file. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="style">
    <style type="text/css">
      body { font-family: Arial, Verdana, Helvetica, sans-serif; font-size: 10pt; }
      h1 { font-size: 14pt; }
      h2 { font-size: 12pt; }
      table { border-collapse: collapse; }
      th { background: #D0D8E8; text-align: left; }
      td, th { border: 1px solid #A0A0A0; padding: 2px 6px; }
    </style>
  </xsl:template>
</xsl:stylesheet>
