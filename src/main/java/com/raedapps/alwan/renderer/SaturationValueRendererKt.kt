package com.raedapps.alwan.renderer
