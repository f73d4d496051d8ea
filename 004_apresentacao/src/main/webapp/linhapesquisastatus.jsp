<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html>
<head><title>Linhas de pesquisa</title></head>
<body>
	<p>${fn:escapeXml(linhapesquisastatus)}</p>
	<jsp:include page="voltar.jsp" />
</body>
</html>
